/*
 * Dialog click handler bound to MainActivity. Variant 0 sends message code 8 through the
 * activity's messenger holder, and every other variant cancels the alarm and closes the activity's
 * current dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import app.model.AlarmSettings;
import media.MediaSessionHolder;

import com.solnera.vradio.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int i) {
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity activity = this.activity;
        switch (this.variant) {
            case 0:
                MediaSessionHolder mediaSessionHolder = activity.serviceMessenger;
                mediaSessionHolder.send(activity, Message.obtain(null, 8));
                return;
            default:
                int i2 = MainActivity.REQUEST_CODE;
                AlarmSettings.cancelAlarm(activity);
                Dialog dialog = activity.activeDialog;
                // activeDialog may already be null. After cancelling, the field is cleared so the
                // activity no longer holds the closed dialog.
                if (dialog != null) {
                    dialog.cancel();
                    activity.activeDialog = null;
                    return;
                }
                return;
        }
    }
}
