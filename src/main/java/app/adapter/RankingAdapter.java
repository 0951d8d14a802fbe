/*
 * Shows a ranked list of stations from RankingItems, with the list position as the rank, the score
 * as a percentage and the change as a number with an up or down marker. A row's click carries its
 * RankingItem to ButtonClickListener2 (code 18), and its long click carries it to LongClickAction
 * (code 3).
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.media.effects.StringUtils;
import app.model.RankingItem;
import app.model.Station2;
import app.ui2.PopularFragment;
import app.ui2.ButtonClickListener2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import com.solnera.vradio.R;

public final class RankingAdapter extends O_2 {

    public final Context context;

    public final ArrayList items;

    /**
     * Holds each item's station, in the same order as items.
     */
    public final ArrayList names;

    public final PopularFragment listener;

    public RankingAdapter(Context context, ArrayList data, PopularFragment listener) {
        this.context = context;
        // Both lists are built here, so later changes to data do not reach the adapter.
        this.items = new ArrayList(data);
        this.names = new ArrayList(data.size());
        for (RankingItem item : (ArrayList<RankingItem>) data) {
            names.add(item.station);
        }

        this.listener = listener;
    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        RankingViewHolder rankingHolder = (RankingViewHolder) holder;
        Context context = this.context;
        Locale locale = context.getResources().getConfiguration().locale;
        RankingItem item = (RankingItem) this.items.get(position);
        // The rank is position plus one: position 0 shows "1.".
        String text = String.format(locale, "%d.", Integer.valueOf(position + 1));
        rankingHolder.positionView.setText(text);
        // The score gets two decimals followed by the percent sign character from StringUtils, so
        // a score of 7.5 shows 7.50 and that sign, using the locale's decimal separator.
        text = String.format(locale, "%.2f%s", Float.valueOf(item.score), Character.valueOf(StringUtils.getPercentSign()));
        rankingHolder.priceView.setText(text);
        int change = item.change;
        // A change of zero shows "-" and hides both markers. Otherwise the magnitude is shown and
        // its sign picks the marker, so -3 shows 3 with the down marker.
        text = change == 0 ? "-" : String.format(locale, "%d", Integer.valueOf(Math.abs(change)));
        rankingHolder.changeView.setText(text);
        rankingHolder.upView.setVisibility(change > 0 ? View.VISIBLE : View.GONE);
        rankingHolder.downView.setVisibility(change < 0 ? View.VISIBLE : View.GONE);

        Station2 station = item.station;
        Bitmap bitmap = station.getCachedBitmap(context);
        rankingHolder.image.setImageBitmap(bitmap);
        rankingHolder.nameView.setText(station.name);
        rankingHolder.subtinPlayingView.setText(station.getGroupLabel(context));
        text = station.getArtistNames(context);
        TextView nowPlayingView = rankingHolder.nowPlayingView;
        // The artist line is hidden when it is blank.
        nowPlayingView.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);
        nowPlayingView.setText(text);

        ButtonClickListener2 clickListener = new ButtonClickListener2(this, 18, item);
        View root = rankingHolder.root;
        root.setOnClickListener(clickListener);
        root.setOnLongClickListener(new LongClickAction(this, item, 3));
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        var target = new RankingViewHolder(v);
        return target;
    }
}
