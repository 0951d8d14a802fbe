package androidx.appcompat.view.menu;

/** Stand-in for androidx.appcompat.view.menu.MenuItemImpl: an item of a MenuBuilder. */
public interface MenuItemImpl extends android.view.MenuItem {
}
