/*
 * Caches the views of a station result row, found by id once when the holder is built. A layout
 * lacking an id leaves that field null. ResultAdapter null-checks subtitle, line1 to line3, badge
 * and favoriteButton but uses title, icon and container directly, so every station layout needs
 * those three.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class StationHolder extends q0 {
    public final TextView title;
    public final TextView subtitle;
    public final TextView line1;
    public final TextView line2;
    public final TextView line3;
    public final ImageView icon;
    public final View container;
    public final View badge;
    public final ImageView favoriteButton;

    public StationHolder(View view) {
        super(view);
        container = view.findViewById(R.id.station_row);
        badge = view.findViewById(R.id.drag_handle);
        favoriteButton = (ImageView) view.findViewById(R.id.favorite_icon);
        subtitle = (TextView) view.findViewById(R.id.result_subtitle);
        icon = (ImageView) view.findViewById(R.id.station_icon);
        title = (TextView) view.findViewById(R.id.result_title);
        line1 = (TextView) view.findViewById(R.id.result_line1);
        line2 = (TextView) view.findViewById(R.id.result_line2);
        line3 = (TextView) view.findViewById(R.id.result_line3);
    }
}
