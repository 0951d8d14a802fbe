package listener;

import app.model.Station2;

/** On StationPlayer.playbackListeners: told of the playing station (a change, an update of its details), the mute state and recording. */
public interface PlaybackListener {
    void onStationChanged(Station2 station, int state);

    void onStationUpdated(Station2 station);

    void onMuteChanged();

    void onRecordingChanged();
}
