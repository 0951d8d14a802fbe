package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDialog, over the framework's Dialog; its delegate
 * is the dialog itself (requestWindowFeature).
 */
public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    public Dialog getDelegate() {
        // AppCompat returns an AppCompatDelegate here, not the dialog itself.
        return this;
    }
}
