package menu;

/** Stand-in for androidx.appcompat.view.menu.MenuItemImpl: an item of a MenuBuilder. */
public interface MenuItemModel extends android.view.MenuItem {
}
