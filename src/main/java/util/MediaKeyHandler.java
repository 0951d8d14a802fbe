/*
 * Turns a burst of key presses into one playback command. Every message with what 1 counts one
 * press and moves a single pending what-2 message 400 ms ahead. When that message finally runs,
 * the count chooses the broadcast sent to GenericReceiver. It runs on the main looper, so the
 * count is only touched from one thread.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import receivers.GenericReceiver;

/**
 * Counts presses of the headset / play-pause key: once the presses stop for a moment, one press
 * toggles play/stop, two skip to the next station and three go back to the previous one.
 */
public final class MediaKeyHandler extends Handler {
    /**
     * Milliseconds of quiet after the last press before the count is acted on.
     */
    public static final long PRESS_WINDOW = 400;
    public int presses = 0;

    public MediaKeyHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message message) {
        Context context = (Context) message.obj;
        if (message.what == 1) {
            presses++;
            // Removing the pending message before posting a new one leaves only one timer. For
            // three presses 100 ms apart, one what-2 runs at 600 ms and reads 3, which sends the
            // previous-station broadcast.
            removeMessages(2);
            sendMessageDelayed(Message.obtain(this, 2, context), PRESS_WINDOW);
            return;
        }
        int count = presses;
        // Reset before the broadcast is sent, so the next burst starts from zero. A what-2 that
        // arrives with no presses counted sends nothing.
        presses = 0;
        if (count == 1)
            context.sendBroadcast(GenericReceiver.buildPlayStopIntent(context, GenericReceiver.class, 13101));
        else if (count == 2)
            context.sendBroadcast(GenericReceiver.buildPlayNextIntent(context, GenericReceiver.class, 13103));
        else if (count >= 3)
            context.sendBroadcast(GenericReceiver.buildPlayPreviousIntent(context, GenericReceiver.class, 13102));
    }
}
