/*
 * Static pass-through wrappers for Android calls that exist only on newer API levels. They build
 * audio focus request builders for permanent or transient gain and enable delayed focus gain. They
 * also request and abandon focus with a built request, start a foreground service, and register a
 * receiver with the exported flag. Each method forwards its arguments unchanged.
 */
package app.playback2;

import app.receiver.ActionReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.solnera.vradio.PlaybackService;

/**
 * Wrappers for audio focus, foreground service and receiver registration calls of newer
 * Android versions.
 */
public abstract class AudioFocusHelper {

  public static AudioFocusRequest.Builder newGainFocusBuilder() {
    return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
  }

  public static AudioFocusRequest.Builder newTransientFocusBuilder() {
    return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
  }

  /**
   * setAcceptsDelayedFocusGain returns the same builder, so calls chain; a request built this way
   * also needs a focus-change listener, or build throws IllegalStateException.
   */
  public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
    return builder.setAcceptsDelayedFocusGain(true);
  }

  public static void startForegroundService(Context context, Intent intent) {
    // A service started this way must call startForeground shortly after starting, or the system
    // stops the app.
    context.startForegroundService(intent);
  }

  public static void requestFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
    // The result of requestAudioFocus (granted, failed or delayed) is discarded here.
    audioManager.requestAudioFocus(focusRequest);
  }

  public static void abandonFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
    // Focus is matched by the request object, so pass the same request that requestFocus used.
    audioManager.abandonAudioFocusRequest(focusRequest);
  }

  public static void registerReceiver(PlaybackService service, ActionReceiver receiver, IntentFilter filter) {
    // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; newer Android versions
    // require an explicit exported or not-exported flag here.
    service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
  }
}
