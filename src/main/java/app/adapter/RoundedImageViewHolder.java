/*
 * Holds a category tile for CategoryAdapter: a RoundedImageView that shows the logo or
 * placeholder, and a title found by the text_input id.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;
import com.solnera.vradio.R;

import ui.RoundedImageView;

public final class RoundedImageViewHolder extends q0 {

	public final RoundedImageView imageView;
	public final TextView titleView;

	public RoundedImageViewHolder(View view) {
		super(view);
		imageView = (RoundedImageView) view.findViewById(R.id.tile_icon);
		titleView = (TextView) view.findViewById(R.id.text_input);
	}
}
