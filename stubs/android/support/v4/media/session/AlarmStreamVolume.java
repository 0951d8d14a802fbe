package android.support.v4.media.session;

import android.media.AudioManager;

/**
 * Stand-in for the shrunk build's wrapper of the API 28 call AudioManager.getStreamMinVolume for the
 * alarm stream, as app.ui.DisplayApi wraps it for the music stream in the built code (the caller
 * checks the SDK level itself); no library type. Only the com.solnera.vradio.AlarmReceiver left out
 * of the build calls it.
 */
public final class AlarmStreamVolume {
    private AlarmStreamVolume() {
    }

    public static int getMin(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_ALARM);
    }
}
