/*
 * Turns the keep-screen-on window flag on or off for each registered activity as power connects or
 * disconnects.
 */
package power;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Registered while the screen is kept awake only when charging: keeps the screen of each
 * listening activity on while power is connected.
 */
public final class PowerReceiver extends BroadcastReceiver {
    /**
     * Kept static so the registered receiver can later be found and unregistered.
     */
    public static PowerReceiver instance = null;
    /**
     * A raw list, so anything added here must be an Activity, or the cast in onReceive throws.
     */
    public static final ArrayList listeners = new ArrayList(1);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action, such as power disconnected, counts as unplugged and clears the flag.
        boolean connected = "android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction());
        for (Object listener : listeners) {
            if (connected) {
                ((Activity) listener).getWindow().addFlags(128);
            } else {
                ((Activity) listener).getWindow().clearFlags(128);
            }
        }
    }
}
