/*
 * Caches four views of a suggestion row by id, taking the view with id station_icon as divider and
 * the one with id drag_handle as rowView.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;

public final class TextHolder extends q0 {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final View rowView;
    public final View divider;

    public TextHolder(View view) {
        super(view);
        primaryText = (TextView) view.findViewById(R.id.primary_text);
        secondaryText = (TextView) view.findViewById(R.id.secondary_text);
        divider = view.findViewById(R.id.station_icon);
        rowView = view.findViewById(R.id.drag_handle);
    }
}
