/*
 * Dialog fragment that shows a supplied AlertDialog, or an empty one built when none was set, and
 * forwards cancellation to an optional listener.
 */
package app.playerror;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.y_2;

public class ErrorDialogFragment extends androidx.fragment.app.p_2 {
    public AlertDialog alertDialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog fallbackDialog;

    @Override
    public final Dialog F0(Bundle who) {
        if (alertDialog == null) {
            // clear the inherited flag before falling back to an empty dialog
            r0_3 = false;
            // The fallback is built once and cached, so later calls return the same empty dialog.
            if (fallbackDialog == null) {
                Context context = S();
                y_2.f(context);
                fallbackDialog = new AlertDialog.Builder(context).create();
            }
            return fallbackDialog;
        }
        return alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface who) {
        // With no listener set, cancellation is simply ignored here.
        if (cancelListener != null) {
            cancelListener.onCancel(who);
        }
    }
}
