/*
 * Holds the views of a hub card row for MixedListAdapter2: its root, the container that receives
 * the card's body, its title and its menu icon.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class CardViewHolder extends q0 {

    public final View root;

    public final ViewGroup badgeContainer;

    public final TextView titleView;

    /**
     * Found by the item_menu_button id; MixedListAdapter2 shows it only for cards that have a
     * menu.
     */
    public final ImageView iconView;

    public CardViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.item_row);
        badgeContainer = (ViewGroup) view.findViewById(R.id.badge_container);
        titleView = (TextView) view.findViewById(R.id.hub_card_title);
        iconView = (ImageView) view.findViewById(R.id.item_menu_button);
    }
}
