/*
 * Maps media-button key events to playback commands. onReceive hands ACTION_MEDIA_BUTTON intents
 * to handleMediaButton, which forwards only key-up events to handleKeyEvent. That method routes
 * play/pause through a shared MediaButtonHandler, sends play, next and previous as broadcasts
 * built by CommandReceiver, and calls CommandReceiver.stopPlayback for pause and stop.
 */
package com.solnera.vradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import core.CommandReceiver;
import core.MediaButtonHandler;

public final class MediaButtonReceiver extends BroadcastReceiver {

    /**
     * Created lazily on the first play/pause key; static, so every later play/pause press is sent
     * to the same instance.
     */
    public static MediaButtonHandler handler = null;

    /**
     * Returns true when the key code is one of those mapped below, and false for any other key,
     * which is left unhandled.
     */
    public static boolean handleKeyEvent(Context context, KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if(handler == null)
                    handler = new MediaButtonHandler();
                // Message code 1 goes to the shared handler, and the Context travels in
                // message.obj.
                Message message = Message.obtain(handler, 1);
                message.obj = context;
                handler.sendMessage(message);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                context.sendBroadcast(CommandReceiver.broadcastIntent(context, 13001));
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                CommandReceiver.stopPlayback(context, true);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_NAVIGATE_NEXT:
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                // Next uses the immediate command intent while previous below uses the delayed
                // one, and both target GenericReceiver.
                context.sendBroadcast(CommandReceiver.commandIntent(context, GenericReceiver.class,
                        13003));
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                context.sendBroadcast(CommandReceiver.delayedCommandIntent(context, GenericReceiver.class,
                        13002));
                break;
            default:
                return false;
        }
        return true;
    }

    public static void handleMediaButton(Context context, Intent mediaIntent) {
        String action = mediaIntent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = mediaIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_UP is acted on, so each press triggers one command rather than one on
            // key-down and another on key-up. Intents with no key event are ignored.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP)
                handleKeyEvent(context, event);
        }
    }

    @Override
    public final void onReceive(Context context, Intent mediaIntent) {
        handleMediaButton(context, mediaIntent);
    }
}
