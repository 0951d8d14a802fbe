package D;

import android.content.Context;

/** Stand-in for androidx.core.content.ContextCompat under another obfuscated name (E.g does the work). */
public final class g_2 {
    private g_2() {
    }

    /** getColor */
    public static int b(Context context, int id) {
        return E.g.b(context, id);
    }
}
