// Stand-in for androidx.core.content.ContextCompat.getColor (renamed reference).
package app.compat;

import android.content.Context;

public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
