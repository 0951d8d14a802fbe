package app.work;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.N0_2;

/**
 * Stand-in for androidx.appcompat.widget.PopupMenu, over the framework's: menu (a MenuBuilder) takes the
 * items, listener hears the chosen one, show() opens it at the anchor.
 */
public class PopupMenuHelper {
    public final Object menu;
    public N0_2 listener;
    private final PopupMenu popup;

    public PopupMenuHelper(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        menu = new androidx.appcompat.view.menu.MenuBuilder(popup.getMenu());
    }

    public void show() {
        N0_2 l = listener;
        popup.setOnMenuItemClickListener(l == null ? null : item -> l.onMenuItemClick(item));
        popup.show();
    }
}
