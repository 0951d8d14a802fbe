package menu;

/** Stand-in for androidx.appcompat.view.menu.MenuBuilder under the name the code uses (o.j is the one). */
public interface MenuBuilder extends android.view.Menu {
}
