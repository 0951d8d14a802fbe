/*
 * Wraps one callback object in a final field so it can be handed around as a single value.
 */
package support;

/**
 * Holds the media session callback of a cast session (StationPlayer.sessionCallback).
 */
public final class ActivityHolder {

    public final Object callback;

    public ActivityHolder(Object callback) {
        this.callback = callback;
    }
}
