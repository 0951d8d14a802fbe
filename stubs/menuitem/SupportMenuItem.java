package menuitem;

/** Stand-in for androidx.core.internal.view.SupportMenuItem. */
public interface SupportMenuItem extends android.view.MenuItem {
}
