package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a recordings row with a menu button, icon, extension label, name and detail line.
 */
public final class FolderViewHolder extends q0 {

    public final View menuButton;

    public final ImageView iconView;

    public final TextView nameView;

    public final TextView subtitleView;

    public final TextView detailView;

    /**
     * Lookups happen once per holder, so bindings only set text, icons and visibility.
     */
    public FolderViewHolder(View itemView) {
        super(itemView);
        menuButton = itemView.findViewById(2131296731);
        iconView = (ImageView) itemView.findViewById(2131296708);
        nameView = (TextView) itemView.findViewById(2131297305);
        subtitleView = (TextView) itemView.findViewById(2131296885);
        detailView = (TextView) itemView.findViewById(2131296723);
    }
}
