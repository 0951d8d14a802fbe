package O0;

import android.view.View;

/** Stand-in for androidx.core.view.ViewCompat (obfuscated name): a sets a view's insets listener. */
public final class t_2 {
    private t_2() {
    }

    public static void a(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
        // ViewCompat itself doesn't request insets here.
        view.requestApplyInsets();
    }
}
