package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for CascadingMenuPopup.CascadingMenuInfo: one open level of a cascading menu (its menu). */
public class MenuInfo {
    public final MenuBuilder menu;
    public boolean enabled = true;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
