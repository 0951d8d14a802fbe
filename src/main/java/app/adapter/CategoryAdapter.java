/*
 * Lists categories as BandItem tiles, optionally split into headed groups. In mode 4, setItems
 * groups the BandItems by flag, puts the flag of the device's country first and orders the rest by
 * SortKeys.flagOrder, inserting each flag's title as a String header. Other modes keep a copy in
 * the given order. c() tells BandItems (0) from headers (1), h() inflates the matching holder and
 * g() fills it, requesting each logo the first time its key is missing from a shared cache.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.media.effects.KeyPair;
import app.media.effects.StringUtils;
import app.model.BandItem;
import app.model.Flag;
import app.model.SortKeys;
import app.playback.DownloadManager;
import app.playback.StationRepository;
import app.ui2.NetworksFragment;
import app.ui2.ButtonClickListener2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import ui.RoundedImageView;
import com.solnera.vradio.R;

public final class CategoryAdapter extends O_2 {

    public ArrayList items;
    public final int mode;
    public final Context context;
    public final NetworksFragment listener;

    public CategoryAdapter(Context context, ArrayList items, NetworksFragment listener, int mode) {
        this.mode = mode;
        this.context = context;
        this.listener = listener;
        // This runs last because setItems reads mode and context.
        this.setItems(items);
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final int c(int position) {
        // Returns 0 for BandItem tiles and 1 for String headers, the two view types h() builds
        // holders for.
        return !(this.items.get(position) instanceof BandItem) ? 1 : 0;
    }

    @Override
    public final void g(q0 h, int position) {
        if (h instanceof RoundedImageViewHolder) {
            var roundedImageViewHolder = (RoundedImageViewHolder) h;
            BandItem item = (BandItem) items.get(position);
            RoundedImageView imageView = roundedImageViewHolder.imageView;
            int logoId = item.id;
            short logoVersion = item.variant;
            KeyPair key = new KeyPair(logoId, logoVersion);
            LruCache cache = BandItem.imageCache;
            Bitmap bitmap;
            // Show the placeholder and request the logo once when it is not cached yet
            synchronized (cache) {
                bitmap = (Bitmap) cache.get(key);
                // The placeholder is stored under the key before the request is made, so later
                // binds of the same logo id and variant find an entry and do not request it again.
                if (bitmap == null) {
                    bitmap = BandItem.PLACEHOLDER;
                    cache.put(key, bitmap);
                    DownloadManager.requestLogo(logoId, context, logoVersion);
                }
            }
            imageView.setImageBitmap(bitmap);
            roundedImageViewHolder.titleView.setText(item.title);
            roundedImageViewHolder.a.setOnClickListener(new ButtonClickListener2(this, 17, item));
        } else if (h instanceof HeaderViewHolder) {
            var titleViewHolder = (HeaderViewHolder) h;
            String item = (String) items.get(position);
            titleViewHolder.titleView.setText(item);
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        return viewType == 0
                ? new RoundedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_image, parent, false))
                : new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header, parent, false));
    }

    public final void setItems(ArrayList items) {
        ArrayList sortedItems;
        if (mode != 4) {
            // This is a copy, so later changes to the caller's list do not reach the adapter.
            sortedItems = new ArrayList(items);
        } else {
            StationRepository stationRepo = StationRepository.getInstance(context);

            HashSet flagIds = new HashSet();
            for (BandItem item : (ArrayList<BandItem>) items) {
                flagIds.add(item.flagId);
            }

            String localCountryCode = StringUtils.getCountryCode(context);

            ArrayList flags = new ArrayList(flagIds.size());
            Flag localFlag = null;
            for (Short flagId : (HashSet<Short>) flagIds) {
                Flag flag = stationRepo.getFlag(flagId);

                // The flag whose country code matches the device's, ignoring case, is held apart
                // so it can be placed first.
                if (localCountryCode.equalsIgnoreCase(flag.countryCode)) {
                    localFlag = flag;
                } else {
                    flags.add(flag);
                }
            }

            Collections.sort(flags, SortKeys.flagOrder);
            // The local country comes first
            if (localFlag != null) {
                flags.add(0, localFlag);
            }

            sortedItems = new ArrayList(items.size() + flags.size());

            // Each flag is followed by its items, with its name as a header
            for (Flag flag : (ArrayList<Flag>) flags) {
                // Flags whose title StringUtils.isEmpty rejects get no header, so their items
                // follow the previous group directly. Example: items b1 (flag 2), b2 (flag 1) and
                // b3 (flag 2), with flag 2 local, give [title 2, b1, b3, title 1, b2].
                if (!StringUtils.isEmpty(flag.title)) {
                    sortedItems.add(flag.title);
                }

                // Each flag scans the whole item list, which keeps the input order within a group.
                for (BandItem itemFlag : (ArrayList<BandItem>) items) {
                    if (itemFlag.flagId == flag.id) {
                        sortedItems.add(itemFlag);
                    }
                }
            }
        }
        this.items = sortedItems;
    }
}
