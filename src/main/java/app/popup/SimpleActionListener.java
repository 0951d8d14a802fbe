/*
 * Runs one of two playback actions from a popup entry, then dismisses the popup. Mode 0 sends a
 * message with code 18 through the activity's service messenger, and any other mode calls
 * resumePlayback.
 */
package app.popup;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.AppCompatPopupWindow;

import com.solnera.vradio.MainActivity;

public final class SimpleActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;
    public final AppCompatPopupWindow popup;

    public SimpleActionListener(AppCompatPopupWindow popup, MainActivity mainActivity, int i) {
        this.mode = i;
        this.popup = popup;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        AppCompatPopupWindow popupWindow = this.popup;
        switch (i) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Message.obtain with a null target reuses a pooled Message whose what field is
                // 18. Delivery is left to serviceMessenger.send.
                mainActivity.serviceMessenger.send(mainActivity, Message.obtain(null, 18));
                popupWindow.dismiss();
                return;
            default:
                this.activity.resumePlayback();
                popupWindow.dismiss();
                return;
        }
    }
}
