package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for androidx.appcompat.widget.PopupMenu, over the framework's: menu (a MenuBuilder) takes the
 * items, listener hears the chosen one, show() opens it at the anchor.
 */
public class PopupMenu {
    public final Object menu;
    public N0_2 listener;
    private final android.widget.PopupMenu popup;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
        menu = new androidx.appcompat.view.menu.MenuBuilder(popup.getMenu());
    }

    public void show() {
        // The listener is captured when show() runs, whereas the library reads it at each click.
        N0_2 l = listener;
        popup.setOnMenuItemClickListener(l == null ? null : item -> l.onMenuItemClick(item));
        popup.show();
    }
}
