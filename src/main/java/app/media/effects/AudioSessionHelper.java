/*
 * Tracks one audio-effect session per service id in a shared static map and broadcasts the
 * platform's open and close audio effect control actions for it. openSession creates the session
 * id and announces it, and closeSession removes it and announces the close. Closing an id that was
 * never opened does nothing.
 */
package app.media.effects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.HashMap;

public abstract class AudioSessionHelper {
    /**
     * Keys are boxed service ids and values are boxed session ids; an entry stays here from its
     * open until its close.
     */
    public static final HashMap sessions = new HashMap(2);

    public static void closeSession(final Service service, int serviceId) {
        HashMap map = sessions;
        // The entry is removed before broadcasting, so a second close for the same id sends
        // nothing.
        if (map.containsKey(serviceId)) {
            int sessionId = ((Integer) map.remove(serviceId)).intValue();
            Intent intent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
            intent.putExtra("android.media.extra.PACKAGE_NAME", service.getPackageName());
            intent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
            service.sendBroadcast(intent);
        }
    }

    public static int openSession(final Context context, int serviceId) {
        HashMap map = sessions;
        // A repeat open for an id already present returns the stored session id and sends no new
        // broadcast.
        if (!map.containsKey(serviceId)) {
            int sessionId = ((AudioManager) context.getSystemService("audio")).generateAudioSessionId();
            map.put(serviceId, sessionId);
            Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
            intent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
            intent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
            intent.putExtra("android.media.extra.CONTENT_TYPE", 0);
            context.sendBroadcast(intent);
            return sessionId;
        }
        return ((Integer) map.get(serviceId)).intValue();
    }
}
