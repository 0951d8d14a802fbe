/*
 * Holds the checkable swatch image and its index label for one palette row, looked up once when
 * the holder is built so binding needs no view searches.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;
import com.solnera.vradio.R;

import ui.CheckableImageView;

public final class ColorSwatchHolder extends q0 {
    public final CheckableImageView swatch;
    public final TextView indexText;

    public ColorSwatchHolder(View view) {
        super(view);
        this.swatch = view.findViewById(R.id.tile_icon);
        this.indexText = view.findViewById(R.id.tile_label);
    }
}
