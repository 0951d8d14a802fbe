package app.dialog;

import android.content.Context;

/** Stand-in for androidx.appcompat.app.AppCompatDialog under the name the code uses (dialogs.SimpleDialog does the work). */
public class SimpleDialog extends dialogs.SimpleDialog {
    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }
}
