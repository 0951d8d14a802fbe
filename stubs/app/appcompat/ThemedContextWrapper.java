package app.appcompat;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** Stand-in for androidx.appcompat.view.ContextThemeWrapper, over the framework's. */
public class ThemedContextWrapper extends ContextThemeWrapper {
    public ThemedContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
