package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one ranking row; each field matches one value set in RankingAdapter binding.
 */
public final class RankingViewHolder extends q0 {

    public final View root;
    public final TextView positionView;
    public final TextView priceView;
    public final TextView changeView;
    public final View upView;
    public final View downView;
    public final ImageView image;
    public final TextView nameView;
    public final TextView nowPlayingView;
    public final TextView subtinPlayingView;

    /**
     * Each lookup runs once per holder, not on every bind.
     */
    public RankingViewHolder(View view) {
        super(view);
        root = view.findViewById(2131296730);
        positionView = (TextView) view.findViewById(2131297201);
        priceView = (TextView) view.findViewById(2131297200);
        changeView = (TextView) view.findViewById(2131297202);
        upView = view.findViewById(2131297192);
        downView = view.findViewById(2131297197);
        image = (ImageView) view.findViewById(2131296708);
        nameView = (TextView) view.findViewById(2131297198);
        nowPlayingView = (TextView) view.findViewById(2131297193);
        subtinPlayingView = (TextView) view.findViewById(2131297195);
    }
}
