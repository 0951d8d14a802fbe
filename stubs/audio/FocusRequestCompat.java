package audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Stand-in for the shrunk build's wrappers of API 26 audio-focus calls (the framework's
 * AudioFocusRequest.Builder for full focus and AudioManager.abandonAudioFocusRequest), as
 * app.playback2.AudioFocusHelper wraps them in the built code; no library type. Only the
 * com.solnera.vradiotv.PlaybackService left out of the build calls it.
 */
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
