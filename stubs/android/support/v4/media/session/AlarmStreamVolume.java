package android.support.v4.media.session;

import android.media.AudioManager;

/** Stand-in for androidx.media's AudioManagerCompat.getStreamMinVolume, for the alarm stream. */
public final class AlarmStreamVolume {
    private AlarmStreamVolume() {
    }

    public static int getMin(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_ALARM);
    }
}
