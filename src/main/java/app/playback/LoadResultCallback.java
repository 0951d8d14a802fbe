/*
 * Built for one station when its load is sent to the cast receiver, and called with that load's
 * result.
 */
package app.playback;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.internal.BasePendingResult;

import client.MediaClient;

/**
 * The result of loading a station on the cast receiver: when the load failed, the station is
 * shown as stopped.
 */
public final class LoadResultCallback implements ResultCallback {

    public final Context context;
    public final MediaClient session;
    public final int stationId;

    public LoadResultCallback(Context context, MediaClient session, int stationId) {
        this.context = context;
        this.session = session;
        this.stationId = stationId;
    }

    @Override
    public final void onResult(BasePendingResult result) {
        // A nonzero status code means the load failed; the station id check leaves alone any
        // station started since then.
        if (result.getStatusCode() != 0 && StationPlayer.currentStation != null && StationPlayer.currentStation.stationId == stationId) {
            StationPlayer.playStation(context, StationPlayer.currentStation, null, 0, true, false);
        }
    }
}
