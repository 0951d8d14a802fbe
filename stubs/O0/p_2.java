package O0;

/** Stand-in for androidx.appcompat.view.menu.MenuItemImpl (obfuscated name). */
public interface p_2 {
}
