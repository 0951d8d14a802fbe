/*
 * Holds the views of a ranking row for RankingAdapter, each looked up by id once per inflated row.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class RankingViewHolder extends q0 {

    public final View root;
    public final TextView positionView;
    /**
     * RankingAdapter fills this with the formatted score.
     */
    public final TextView priceView;
    public final TextView changeView;
    /**
     * These are the up and down markers; RankingAdapter shows at most one of them, chosen by the
     * sign of the change.
     */
    public final View upView;
    public final View downView;
    public final ImageView image;
    public final TextView nameView;
    public final TextView nowPlayingView;
    /**
     * Set to the station's group label, while nowPlayingView gets its artist names.
     */
    public final TextView subtinPlayingView;

    public RankingViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.item_row);
        positionView = (TextView) view.findViewById(R.id.position_view);
        priceView = (TextView) view.findViewById(R.id.price_view);
        changeView = (TextView) view.findViewById(R.id.change_view);
        upView = view.findViewById(R.id.up_view);
        downView = view.findViewById(R.id.down_view);
        image = (ImageView) view.findViewById(R.id.tile_icon);
        nameView = (TextView) view.findViewById(R.id.ranking_name);
        nowPlayingView = (TextView) view.findViewById(R.id.now_playing_view);
        subtinPlayingView = (TextView) view.findViewById(R.id.ranking_subtitle);
    }
}
