/*
 * Single-callback listener for changes to the recordings.
 */
package listeners;

/** Told when the recordings change. */
public interface RecordingListener {
    void onRecordingsChanged();
}
