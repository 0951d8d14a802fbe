package menus;

/** Stand-in for androidx.appcompat.view.menu.MenuBuilder under the name the code uses (o.j is the one). */
public interface ActionMenu extends android.view.Menu {
}
