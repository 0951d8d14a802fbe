/*
 * Callbacks for output, stream mode, audio session, equalizer and network changes.
 */
package player;

/** Told of changes to the audio output settings and the network. */
public interface OutputListener {
    void onOutputsChanged();


    void onOutputModeChanged();

    void onStreamModeChanged();

    void onAudioSessionChanged(int value);

    /** The equalizer was switched on or off; the service gets it with the bands (message 19). */
    void onEqualizerSwitched(boolean enabled, int[] bands);

    /**
     * The connected flag is passed in with the call, so listeners need not query connectivity
     * themselves.
     */
    void onNetworkChanged(boolean connected);
}
