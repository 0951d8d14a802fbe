/*
 * Caches a title and an icon view, which MixedListAdapter fills for its type-1 flag rows.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class ImageTextHolder extends q0 {
    public final TextView titleText;
    public final ImageView iconView;

    public ImageTextHolder(View view) {
        super(view);
        this.titleText = view.findViewById(R.id.text_input);
        this.iconView = view.findViewById(R.id.tile_icon);
    }
}
