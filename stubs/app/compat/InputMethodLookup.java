// Stand-in for the androidx.core ContextCompat.getSystemService helper (API 23+ form) as the code
// calls it for the input method manager: the framework answers.
package app.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodLookup {
    private InputMethodLookup() {}

    public static Object fetchInputMethod(Context context) {
        return context.getSystemService(InputMethodManager.class);
    }

    public static String fetchInputMethodName(Context context) {
        return context.getSystemServiceName(InputMethodManager.class);
    }
}
