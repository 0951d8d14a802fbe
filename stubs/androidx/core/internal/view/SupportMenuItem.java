package androidx.core.internal.view;

/**
 * Stand-in for androidx.core.internal.view.SupportMenuItem: getSupportActionProvider is the item's
 * action provider (here the framework one the menu item holds, so Object).
 */
public interface SupportMenuItem extends android.view.MenuItem {
    Object getSupportActionProvider();
}
