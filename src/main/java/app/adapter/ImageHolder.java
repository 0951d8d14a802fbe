package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row container, a divider, an icon and a label, found by resource id.
 */
public final class ImageHolder extends q0 {
    public final TextView label;
    public final View dividerView;
    public final ImageView iconView;
    public final View row;

    public ImageHolder(View view) {
        super(view);
        this.row = view.findViewById(2131296730);
        this.dividerView = view.findViewById(2131297165);
        this.iconView = view.findViewById(2131296708);
        this.label = view.findViewById(2131296885);
    }
}
