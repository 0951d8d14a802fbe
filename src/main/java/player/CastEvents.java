package player;

import java.util.ArrayList;

/** The activities told of Cast sessions starting and ending (listeners.CastListener). */
public final class CastEvents {
    public static final ArrayList listeners = new ArrayList(1);
}
