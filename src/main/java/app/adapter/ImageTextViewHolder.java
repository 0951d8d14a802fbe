/*
 * Holds a row with an icon, a title found by the text_input id and a subtitle, each looked up once
 * when the holder is created.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class ImageTextViewHolder extends q0 {

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.tile_icon);
        titleView = (TextView) itemView.findViewById(R.id.text_input);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
    }
}
