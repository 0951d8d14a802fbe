package listeners;

/**
 * On StationPlayer.stationListeners: told by the service's replies that the playing stream's
 * format (codec, bitrate) or the skip state changed. A listener that shows neither keeps the
 * empty default.
 */
public interface PlaybackListener {
    default void onAudioInfoChanged() {}

    default void onSkipStateChanged() {}
}
