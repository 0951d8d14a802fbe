package audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Stand-in for androidx.media's AudioFocusRequestCompat / AudioManagerCompat (API 26+ path). */
public final class FocusRequestCompat {
    private FocusRequestCompat() {
    }

    /** A builder of a request for full focus. */
    public static AudioFocusRequest.Builder newBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /** The platform builder behind a compat builder (here the same object). */
    public static AudioFocusRequest.Builder asBuilder(AudioFocusRequest.Builder builder) {
        return builder;
    }

    public static int abandon(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
