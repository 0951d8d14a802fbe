/*
 * Translates media-button key releases into this app's playback commands, but only when the
 * preference check in onReceive is enabled. Play/pause and headset-hook keys go to a lazily
 * created MediaKeyHandler. Next, previous and play are sent as GenericReceiver broadcasts tagged
 * with action ids 13003, 13002 and 13001, and pause or stop goes through GenericReceiver.sendStop
 * with ads allowed.
 */
package receivers;

import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import util.MediaKeyHandler;

public final class MediaButtonReceiver extends BroadcastReceiver{
    /**
     * Created on first use and then kept for every later key event.
     */
    public static MediaKeyHandler mediaHandler;

    public static boolean handleKeyEvent(Context context, KeyEvent event){
        int code = event.getKeyCode();
        switch(code){
            // Headset hook and play/pause go through the key handler
            case 79:
            case 85:
                if(mediaHandler == null){
                    mediaHandler = new MediaKeyHandler();
                }
                // The message carries what code 1 and the context as its payload.
                Message message = Message.obtain(mediaHandler, 1, context);
                mediaHandler.sendMessage(message);
                return true;
            // KEYCODE_MEDIA_NEXT, KEYCODE_MEDIA_SKIP_FORWARD and KEYCODE_NAVIGATE_NEXT all map to
            // the next station.
            case 87:
            case 272:
            case 261:
                context.sendBroadcast(GenericReceiver.buildPlayNextIntent(context, GenericReceiver.class, 13003));
                return true;
            // KEYCODE_MEDIA_PREVIOUS and KEYCODE_NAVIGATE_PREVIOUS; KEYCODE_MEDIA_SKIP_BACKWARD
            // (273) sends the same intent further down.
            case 88:
            case 260:
                context.sendBroadcast(GenericReceiver.buildPlayPreviousIntent(context, GenericReceiver.class, 13002));
                return true;
            case 126:
                context.sendBroadcast(GenericReceiver.buildPlayIntent(context, 13001));
                return true;
            // KEYCODE_MEDIA_PAUSE and KEYCODE_MEDIA_STOP both stop playback.
            case 127:
            case 86:
                GenericReceiver.sendStop(context, true);
                return true;
            case 273:
                context.sendBroadcast(GenericReceiver.buildPlayPreviousIntent(context, GenericReceiver.class, 13002));
                return true;
        }
        // Returning false tells the caller that the key was not used.
        return false;
    }

    public static void handleMediaButtonIntent(Context context, Intent intent){
        if(!"android.intent.action.MEDIA_BUTTON".equals(intent.getAction()))
            return;
        KeyEvent event = (KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        if(event == null)
            return;
        // Only ACTION_UP (1) is handled, so one press and release fires one command rather than
        // two.
        if(event.getAction() != 1)
            return;
        handleKeyEvent(context, event);
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        DeviceProtectedPreferences prefs = Prefs.getInstance(context);
        if(prefs.isEnabled(false)){
            handleMediaButtonIntent(context, intent);
        }
    }
}
