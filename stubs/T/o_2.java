package T;

import android.view.View;

/** Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand (obfuscated name): c performs it. */
public interface o_2 {
    boolean c(View view);
}
