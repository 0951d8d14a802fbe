/*
 * Callback contract for the player's listeners: implementers must supply the four station, mute
 * and recording methods, while format and skip updates do nothing by default.
 */
package listener;

import app.model.Station2;

/**
 * On StationPlayer.playbackListeners: told of the playing station (a change with its source, an
 * update of its details), the mute state and recording, and from the service's replies the
 * stream's format (codec, bitrate) and the skip state. A listener that shows neither of the last
 * two keeps the empty default.
 */
public interface PlaybackListener {
    void onStationChanged(Station2 station, int state);

    void onStationUpdated(Station2 station);

    void onMuteChanged();

    void onRecordingChanged();

    default void onAudioInfoChanged() {}

    default void onSkipStateChanged() {}
}
