package M;

import android.view.MenuItem;

/** Stand-in for androidx.core.internal.view.SupportMenuItem (obfuscated name): a is its action provider. */
public interface a_2 extends MenuItem {
    Object a();
}
