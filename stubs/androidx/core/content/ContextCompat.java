package androidx.core.content;

import android.content.Context;

/** Stand-in for androidx.core.content.ContextCompat. */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Needs API 23 here; the library's getColor falls back to Resources.getColor below it.
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
