/*
 * Maps Cast session start and end onto the shared cast state by passing a state byte to
 * CastEvents.changed, which stores it and calls each listener.
 */
package cast;

import com.solnera.vradio.MainActivity;
import player.CastEvents;

/**
 * The activity's Cast session listener, added to the Cast SessionManager once per process
 * (StationPlayer.castListener) and removed when the activity goes while nothing is cast. A
 * session started or ended marks the player as casting or not and tells the activities.
 */
public final class CastSessionListener implements e2.SessionManagerListener {
    public final MainActivity activity;

    public CastSessionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted(e2.g session) {
        // Any non-zero value counts as casting, so listeners get onCastConnected.
        CastEvents.changed((byte) 2);
    }

    @Override
    public void onSessionEnded(e2.g session) {
        // 0 means not casting, so listeners get onCastDisconnected.
        CastEvents.changed((byte) 0);
    }
}
