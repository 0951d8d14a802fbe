package cast;

import com.solnera.vradio.MainActivity;

/**
 * The activity's Cast session listener, added to the Cast SessionManager once per process
 * (StationPlayer.castListener) and removed when the activity goes while nothing is cast.
 */
public final class CastSessionListener {
    public final MainActivity activity;

    public CastSessionListener(MainActivity activity) {
        this.activity = activity;
    }
}
