/*
 * Renders one of four item kinds, fixed by the type given at construction: 0 group entries with a
 * tinted badge and child badges, 1 flags with their bitmap, 2 kind entries with a tinted icon, any
 * other value locations with a station count. h picks the holder and layout from type, ignoring
 * viewType, and g casts the holder and item to the matching classes, so items must hold only the
 * class that type expects. Each tap goes through ButtonClickListener2 with a code per kind, 12 to
 * 16, and the tapped item.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.SortableEntry;
import app.model.Placeholder;
import app.model.Flag;
import app.model.KindResources;
import app.model.Location;
import app.media.effects.StringUtils;
import app.ui2.InsetFragment;
import app.ui2.ButtonClickListener2;

public final class MixedListAdapter extends O_2 {
    public final int type;
    public final Context context;
    /**
     * Not final, so the list can be swapped after construction; a reads its size at each call.
     */
    public ArrayList items;
    public final InsetFragment listener;

    public MixedListAdapter(Context context, ArrayList data, InsetFragment listener, int type) {
        this.type = type;
        this.items = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int a() {
        switch (this.type) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void g(q0 holder, int position) {
        Context context = this.context;
        switch (this.type) {
            case 0: {
                GroupHolder2 h1 = (GroupHolder2) holder;
                SortableEntry entry = (SortableEntry) this.items.get(position);
                LayerDrawable dd = (LayerDrawable) context.getDrawable(R.drawable.bg_count_badge);
                // ANDing keeps only the bits set in the mask, so alpha is at most 0xDF and each
                // color channel at most 0x2F; 0xFFFFFFFF becomes 0xDF2F2F2F.
                dd.findDrawableByLayerId(R.id.count_badge_shape).setColorFilter(entry.count & 0xdf2f2f2f, PorterDuff.Mode.SRC_ATOP);
                h1.a.setBackground(dd);
                String name = entry.title;
                h1.titleText.setText(name);
                h1.titleText.setOnClickListener(new ButtonClickListener2(this, 12, entry));
                h1.container.removeAllViews();
                int childCount = entry.children.size();
                // A group with one child lists no badges; with more, each child except the one
                // whose rank equals minValue gets a tappable badge with code 13.
                if (childCount > 1) {
                    for (Placeholder child : (ArrayList<Placeholder>) entry.children) {
                        // the currently selected child is not listed again
                        if (child.rank == entry.minValue) {
                            continue;
                        }
                        TextView text2 = (TextView) LayoutInflater.from(context).inflate(R.layout.item_badge_text, h1.container, false);
                        text2.setText(child.title);
                        h1.container.addView(text2);
                        text2.setOnClickListener(new ButtonClickListener2(this, 13, child));
                    }
                }
                break;
            }
            case 1: {
                ImageTextHolder h = (ImageTextHolder) holder;
                Flag flag = (Flag) this.items.get(position);
                String name2 = flag.title;
                h.titleText.setText(name2);
                // The bitmap is loaded on every bind, keyed by flag id and variant.
                Bitmap bitmap = Flag.loadBitmap(context, flag.id, flag.variant);
                h.iconView.setImageBitmap(bitmap);
                ButtonClickListener2 click2 = new ButtonClickListener2(this, 14, flag);
                h.a.setOnClickListener(click2);
                break;
            }
            case 2: {
                ChannelViewHolder h4 = (ChannelViewHolder) holder;
                KindResources item = (KindResources) this.items.get(position);
                int color = item.colorRes;
                // A colorRes of 0 falls back to the status bar default color.
                color = color == 0 ? R.color.status_bar_default : color;
                // The mask caps the item color's alpha at 0xAF (an opaque color gets exactly 0xAF)
                // before StringUtils.blendColors mixes it with the active button color; the result
                // tints the icon.
                int handler = StringUtils.blendColors(E.g.b(context, color) & 0xafffffff, E.g.b(context, R.color.notification_button_active));
                int handler2 = item.iconRes;
                h4.iconView.setImageResource(handler2);
                h4.iconView.setImageTintList(ColorStateList.valueOf(handler));
                h4.titleView.setText(item.titleRes);
                ButtonClickListener2 click = new ButtonClickListener2(this, 15, item);
                h4.root.setOnClickListener(click);
                break;
            }
            default: {
                ImageTextViewHolder h2 = (ImageTextViewHolder) holder;
                Location l = (Location) this.items.get(position);
                int handler3 = E.g.b(context, R.color.kind_countries);
                LayerDrawable dd2 = (LayerDrawable) context.getDrawable(R.drawable.bg_count_badge);
                dd2.findDrawableByLayerId(R.id.count_badge_shape).setColorFilter(handler3, PorterDuff.Mode.SRC_ATOP);
                h2.iconView.setBackground(dd2);
                String tag2 = l.title;
                h2.titleView.setText(tag2);
                // l.rank is both the plural quantity and the format argument, so in English rank 1
                // picks the singular form and rank 12 the plural one with 12 filled in.
                String text = context.getResources().getQuantityString(R.plurals.station_count, l.rank, new Object[]{l.rank});
                h2.subtitleView.setText(text);
                ButtonClickListener2 click2 = new ButtonClickListener2(this, 16, l);
                h2.a.setOnClickListener(click2);
            }
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        // Layouts map one-to-one to types: 0 group, 1 flag, 2 kind, any other value location.
        switch (this.type) {
            case 0:
                return new GroupHolder2(LayoutInflater.from(this.context).inflate(R.layout.fragment_basement, parent, false));
            case 1:
                return new ImageTextHolder(LayoutInflater.from(this.context).inflate(R.layout.bbc_button, parent, false));
            case 2:
                return new ChannelViewHolder(LayoutInflater.from(this.context).inflate(R.layout.browse_row_buttons_green, parent, false));
            default:
                return new ImageTextViewHolder(LayoutInflater.from(this.context).inflate(R.layout.browse_row_buttons_green_narrow, parent, false));
        }
    }
}
