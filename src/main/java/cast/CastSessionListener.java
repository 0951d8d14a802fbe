package cast;

import app.playback.StationPlayer;
import com.solnera.vradio.MainActivity;
import listeners.CastListener;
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
        StationPlayer.castState = 2;
        for (Object listener : new java.util.ArrayList(CastEvents.listeners)) ((CastListener) listener).onCastConnected();
    }

    @Override
    public void onSessionEnded(e2.g session) {
        StationPlayer.castState = 0;
        for (Object listener : new java.util.ArrayList(CastEvents.listeners)) ((CastListener) listener).onCastDisconnected();
    }
}
