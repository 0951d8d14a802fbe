/*
 * Caches one row's container, divider, icon and label views, each looked up by id once when the
 * holder is built, so later binding can set them without searching the view tree.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class ImageHolder extends q0 {
    public final TextView label;
    public final View dividerView;
    public final ImageView iconView;
    public final View row;

    public ImageHolder(View view) {
        super(view);
        this.row = view.findViewById(R.id.item_row);
        this.dividerView = view.findViewById(R.id.divider_view);
        this.iconView = view.findViewById(R.id.tile_icon);
        this.label = view.findViewById(R.id.text_input);
    }
}
