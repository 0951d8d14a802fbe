// Stand-in for a shrinker-merged holder of static helpers (obfuscated): v(context) gives the app's
// settings, a = their SharedPreferences (the same store app.prefs.Prefs opens).
package U0;

import android.content.Context;
import android.content.SharedPreferences;

public final class C_2 {
    public final SharedPreferences a;

    C_2(SharedPreferences preferences) {
        this.a = preferences;
    }

    public static C_2 v(Context context) {
        return new C_2(app.prefs.Prefs.get(context).preferences);
    }
}
