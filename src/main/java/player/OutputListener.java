package player;

/** Told of changes to the audio output settings and the network. */
public interface OutputListener {
    void onOutputsChanged();


    void onOutputModeChanged();

    void onStreamModeChanged();

    void onAudioSessionChanged(int value);

    void onNetworkChanged(boolean connected);
}
