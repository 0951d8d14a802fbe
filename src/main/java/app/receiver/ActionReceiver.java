/*
 * One receiver class serves several broadcasts: kind, fixed at construction, picks the branch in
 * onReceive and fixes what the target must be. Kind 7 casts the target to PlaybackNotification,
 * kind 8 to BluetoothFragment and every other kind to PlaybackService, so a mismatched target
 * fails with a ClassCastException on the first broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnera.vradio.PlaybackService;

import app.ui.PlaybackNotification;
import receivers.GenericReceiver;

/**
 * Kind 7: the notification's own buttons ("NotificationBroadcast", extra action: 1 close, 5 the
 * notification swiped away, 6 favourite, 7 stop the alarm). Kind 8: headphones unplugged
 * (AUDIO_BECOMING_NOISY), which stops playback when the user asked for that.
 */
public final class ActionReceiver extends BroadcastReceiver {

    public final Object target;
    public final int kind;

    public ActionReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 8: the Bluetooth adapter's state changed while the device list is shown. */
    public ActionReceiver(app.ui2.BluetoothFragment fragment) {
        this(fragment, 8);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 7: {
                PlaybackService service = ((PlaybackNotification) target).service;
                // An intent without the extra reads as 0 and, like any action not listed, does
                // nothing.
                switch (intent.getIntExtra("action", 0)) {
                    case 1:
                        service.stopPlayback(0, true);
                        GenericReceiver.sendStop(service, false);
                        break;
                    case 5:
                        // The service stops itself only when getPlayState() is 0; in any other
                        // state the swipe is ignored.
                        if (service.getPlayState() == 0) service.stopSelf();
                        break;
                    case 6:
                        // The toggle reads the current isFavorite, so two quick presses cancel
                        // each other out.
                        service.setFavorite(!service.isFavorite);
                        break;
                    case 7:
                        service.dismissAlarm(true, false);
                        break;
                }
                break;
            }
            case 8: {
                app.ui2.BluetoothFragment fragment = (app.ui2.BluetoothFragment) target;
                // Nothing is redrawn while T is null.
                if (fragment.T != null) fragment.updateBluetoothView(fragment.T);
                break;
            }
            default: {
                PlaybackService service = (PlaybackService) target;
                // Nothing happens unless the stopOnNoisy setting is on and getPlayState() is not
                // 0; then the same stop sequence as the notification's close action runs.
                if (service.stopOnNoisy && service.getPlayState() != 0) {
                    service.stopPlayback(0, true);
                    GenericReceiver.sendStop(service, false);
                }
                break;
            }
        }
    }
}
