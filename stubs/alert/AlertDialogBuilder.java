package alert;

import android.content.Context;

/** Stand-in for androidx.appcompat.app.AlertDialog.Builder under another name; app.dialog.AlertDialogBuilder does the work. */
public class AlertDialogBuilder extends app.dialog.AlertDialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
