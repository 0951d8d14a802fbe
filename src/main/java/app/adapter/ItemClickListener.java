/*
 * Handles clicks on hub entries of MixedListAdapter2. Mode 0 opens a one-entry popup for a card's
 * menu icon, and any other mode reports the item's type to the HubFragment presenter.
 */
package app.adapter;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import app.model.TypeTitle;
import app.ui.MultiActionHandler;
import androidx.appcompat.widget.PopupMenu;
import com.solnera.vradio.R;

public final class ItemClickListener implements View.OnClickListener {

    public final int mode;
    public final MixedListAdapter2 adapter;
    public final TypeTitle item;

    public ItemClickListener(MixedListAdapter2 adapter, TypeTitle item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                PopupMenu menuHelper = new PopupMenu(adapter.context, v);
                final MenuBuilder menu = (MenuBuilder) menuHelper.menu;
                // Type 2 gets an add-to-favorites entry and type 3 a remove entry, both with id 0,
                // and any other type shows an empty menu. A MultiActionHandler with code 6 is set
                // as the menu's listener.
                switch (item.type) {
                    case 2:
                        menu.add(Menu.NONE, 0, 0, R.string.menu_add_to_favorites);
                        break;
                    case 3:
                        menu.add(Menu.NONE, 0, 0, R.string.menu_remove_entry);
                        break;
                }
                MultiActionHandler actionListener = new MultiActionHandler(adapter, 6, item);
                menuHelper.listener = actionListener;
                menuHelper.show();
                break;

            default:
                MixedListAdapter2 adapter = this.adapter;
                final Integer itemType = item.type;
                // Mode 1 comes from the shortcut entry of type 4.
                adapter.presenter.onHubItemClick(itemType);
                break;
        }
    }
}
