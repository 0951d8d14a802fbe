package androidx.appcompat.view.menu;

/** Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup: closing is true while it closes a submenu itself. */
public class CascadingMenuPopup {
    public boolean closing;

    /** Stand-in for CascadingMenuPopup.CascadingMenuInfo: one open level of a cascading menu (its menu). */
    public static class CascadingMenuInfo {
        public final MenuBuilder menu;
        public boolean enabled = true;

        public CascadingMenuInfo(MenuBuilder menu) {
            this.menu = menu;
        }
    }
}
