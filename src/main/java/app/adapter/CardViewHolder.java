package app.adapter;

import D0.q0;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Card row holder; badgeContainer receives the type-specific content inflated during binding.
 */
public final class CardViewHolder extends q0 {

    public final View root;

    public final ViewGroup badgeContainer;

    public final TextView titleView;

    public final ImageView iconView;

    public CardViewHolder(View view) {
        super(view);
        root = view.findViewById(2131296730);
        badgeContainer = (ViewGroup) view.findViewById(2131296649);
        titleView = (TextView) view.findViewById(2131296705);
        iconView = (ImageView) view.findViewById(2131296731);
    }
}
