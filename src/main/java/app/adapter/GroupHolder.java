/*
 * Holds the four views of a group row, found by id once when the holder is built so binding code
 * can reuse them. A field is null when the inflated layout lacks that id.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupHolder extends q0 {
    public final TextView labelView;
    public final ImageView iconView;
    public final ImageView badgeIcon;
    public final ViewGroup groupLayout;

    public GroupHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.group_icon);
        labelView = (TextView) view.findViewById(R.id.group_label);
        badgeIcon = (ImageView) view.findViewById(R.id.favorite_icon);
        groupLayout = (ViewGroup) view.findViewById(R.id.group_layout);
    }
}
