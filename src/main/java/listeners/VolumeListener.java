/*
 * Single-callback listener for playback volume changes.
 */
package listeners;

/** Told when the playback volume changes. */
public interface VolumeListener {
    void onVolumeChanged();
}
