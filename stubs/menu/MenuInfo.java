package menu;

/** Stand-in for CascadingMenuPopup.CascadingMenuInfo: one open level of a cascading menu (its menu). */
public class MenuInfo {
    public final MenuModel menu;
    public boolean enabled = true;

    public MenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
