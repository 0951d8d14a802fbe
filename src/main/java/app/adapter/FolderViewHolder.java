/*
 * Holds a folder list row for FolderAdapter: the menu button, the kind icon, the extension label
 * (folder_name id), the name (text_input id) and the detail line.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class FolderViewHolder extends q0 {

    /**
     * Receives the popup menu listener with action 0.
     */
    public final View menuButton;

    public final ImageView iconView;

    public final TextView nameView;

    public final TextView subtitleView;

    public final TextView detailView;

    public FolderViewHolder(View itemView) {
        super(itemView);
        menuButton = itemView.findViewById(R.id.item_menu_button);
        iconView = (ImageView) itemView.findViewById(R.id.tile_icon);
        nameView = (TextView) itemView.findViewById(R.id.folder_name);
        subtitleView = (TextView) itemView.findViewById(R.id.text_input);
        detailView = (TextView) itemView.findViewById(R.id.detail_view);
    }
}
