/*
 * Single-callback listener for recent or current station list changes.
 */
package listener;

/** On StationPlayer.stationListListeners: told that the recent or current station list changed. */
public interface StationListListener {
    void onStationListChanged();
}
