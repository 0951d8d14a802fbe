/*
 * Callbacks for cast connection, route list changes and unavailable actions.
 */
package listeners;

/** Told of the cast session and its routes. */
public interface CastListener {
    void onCastConnected();

    void onCastDisconnected();

    void onRoutesChanged();

    void onActionUnavailable();
}
