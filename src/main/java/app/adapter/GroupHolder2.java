/*
 * Holds a group title and the container that MixedListAdapter fills with one badge per listed
 * child in its type-0 rows.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class GroupHolder2 extends q0 {
    public final ViewGroup container;
    public final TextView titleText;

    public GroupHolder2(View v) {
        super(v);
        this.titleText = (TextView) v.findViewById(R.id.group_title);
        this.container = (ViewGroup) v.findViewById(R.id.group_children);
    }
}
