/*
 * Callback interface for changes to the equalizer and volume-boost settings and for transitions of
 * the playback stream. Implementers get one method per event, and onPlaybackEvent carries an int
 * code.
 */
package artwork;

/**
 * Told about changes of the equalizer and volume boost settings and of the playback stream.
 */
public interface ArtworkListener {

    void onPlaybackEvent(int event);

    void onStreamFinished();

    void onStreamStarted();

    void onStreamStopped();

    void onStreamReset(boolean silent);

    void onStreamRestarted();

    /** The bands, the gain or the on/off state changed. */
    void onSettingsChanged();

    /** The settings were loaded again (another preset, an import). */
    void onSettingsLoaded();
}
