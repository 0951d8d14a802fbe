package dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDialog, over the framework's Dialog; its delegate
 * is the dialog itself (requestWindowFeature).
 */
public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public Dialog getDelegate() {
        return this;
    }
}
