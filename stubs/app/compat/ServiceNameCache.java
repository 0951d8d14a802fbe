// Stand-in for androidx.core ContextCompat's service-name table (before API 23): system service
// classes to their names, as the framework names them.
package app.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

public final class ServiceNameCache {
    private ServiceNameCache() {}

    public static final HashMap<Class<?>, String> names = new HashMap<>();

    static {
        names.put(InputMethodManager.class, Context.INPUT_METHOD_SERVICE);
    }
}
