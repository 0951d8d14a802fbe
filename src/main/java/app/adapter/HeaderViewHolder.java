/*
 * Holds the title view of a section header row, which CategoryAdapter fills with a flag title.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class HeaderViewHolder extends q0 {
    public final TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.header_title);
    }
}
