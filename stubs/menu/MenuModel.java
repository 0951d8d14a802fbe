package menu;

import android.view.Menu;

/**
 * Stand-in for androidx.appcompat.view.menu.MenuBuilder as a cascading popup uses it, over a
 * framework menu: performItemAction runs an item (or opens its submenu), close closes the menu.
 */
public class MenuModel {
    public final Menu menu;

    public MenuModel(Menu menu) {
        this.menu = menu;
    }

    public boolean performItemAction(MenuItemModel item, Object presenter, int flags) {
        return item != null && item.isEnabled() && menu.performIdentifierAction(item.getItemId(), flags);
    }

    public void close(boolean allMenus) {
        menu.close();
    }
}
