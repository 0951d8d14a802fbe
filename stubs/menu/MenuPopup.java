package menu;

/** Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup: closing is true while it closes a submenu itself. */
public class MenuPopup {
    public boolean closing;
}
