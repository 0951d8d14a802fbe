/*
 * Runs a deferred focus action on a view: mode 0 only requests focus, while any other mode looks
 * up the input method service and asks it to show the soft keyboard for that view.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.compat.InputMethodLookup;
import app.compat.ServiceNameCache;

public final class FocusRunnable implements Runnable {
    public final int mode;
    public final View view;

    public FocusRunnable(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        View view = this.view;
        switch (i) {
            case 0:
                view.requestFocus();
                return;
            default:
                Context context = view.getContext();
                int i4 = Build.VERSION.SDK_INT;
                Object invoke;
                // On API 23 and above the service comes from InputMethodLookup; on older releases
                // its name is read from ServiceNameCache by the InputMethodManager class and
                // resolved through getSystemService.
                if (i4 >= 23) {
                    invoke = InputMethodLookup.fetchInputMethod(context);
                } else {
                    String str;
                    if (i4 >= 23) {
                        str = InputMethodLookup.fetchInputMethodName(context);
                    } else {
                        str = (String) ServiceNameCache.names.get(InputMethodManager.class);
                    }
                    invoke = str != null ? context.getSystemService(str) : null;
                }
                ((InputMethodManager) invoke).showSoftInput(view, 1);
                return;
        }
    }
}
