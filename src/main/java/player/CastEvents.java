/*
 * Stores the player's cast state and notifies every registered CastListener whether casting began
 * or ended.
 */
package player;

import java.util.ArrayList;

import app.playback.StationPlayer;
import listeners.CastListener;

/** The activities told of Cast sessions starting and ending (listeners.CastListener). */
public final class CastEvents {
    /**
     * A raw list, so anything added here must be a CastListener, or the cast in changed throws.
     */
    public static final ArrayList listeners = new ArrayList(1);

    /** Sets the player's cast state (0 = not casting) and tells each activity that casting began or ended. */
    public static void changed(byte castState) {
        StationPlayer.castState = castState;
        // Iterates over a copy so a listener can add or remove itself inside its callback without
        // a ConcurrentModificationException.
        for (Object listener : new ArrayList(listeners)) {
            if (castState != 0) {
                ((CastListener) listener).onCastConnected();
            } else {
                ((CastListener) listener).onCastDisconnected();
            }
        }
    }
}
