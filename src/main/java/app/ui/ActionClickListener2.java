/*
 * Turns a click on one of the main activity's controls into an activity action, chosen by the
 * integer fixed at construction: a permission dialog, a volume step, a playback toggle, or a
 * message to the playback service.
 */
package app.ui;

import media.MediaSessionHolder;
import app.media.effects.StringUtils;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.solnera.vradio.MainActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 shows the dialog, 1 raises the volume, 2 and 3 both toggle
     * playback, 4 messages the service, and any other value, negatives included, lowers the
     * volume.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener2(MainActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    int requestCode = MainActivity.REQUEST_CODE;
                    activity.getClass();
                    StringUtils.showPermissionDialog(activity, false);
                    return;
                }
            case 1:
                activity.increaseVolume(view);
                return;
            case 2:
                {
                    int requestCode = MainActivity.REQUEST_CODE;
                    activity.togglePlayback();
                    return;
                }
            case 3:
                {
                    int requestCode = MainActivity.REQUEST_CODE;
                    activity.togglePlayback();
                    return;
                }
            case 4:
                {
                    Context context = view.getContext();
                    MediaSessionHolder holder = activity.serviceMessenger;
                    holder.getClass();
                    // Message code 4 is sent with the holder's clientId in its data bundle, and
                    // the view's context is passed along to send.
                    Message message = Message.obtain(null, 4);
                    message.getData().putInt("clientId", holder.clientId);
                    holder.send(context, message);
                    return;
                }
            default:
                activity.decreaseVolume(view);
                return;
        }
    }
}
