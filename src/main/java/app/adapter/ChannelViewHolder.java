/*
 * Holds a channel row's views, looked up once per inflated row: the row root, its icon and its
 * title, which is found by the text_input id.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class ChannelViewHolder extends q0 {

    public final View root;

    public final ImageView iconView;

    public final TextView titleView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.item_row);
        iconView = (ImageView) itemView.findViewById(R.id.tile_icon);
        titleView = (TextView) itemView.findViewById(R.id.text_input);
    }
}
