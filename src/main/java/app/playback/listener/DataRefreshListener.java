/*
 * One callback with no arguments, so a listener must itself work out what changed.
 */
package app.playback.listener;

/**
 * Told on the main thread when the catalogue or the user's lists changed (StationRepository.listeners).
 */
public interface DataRefreshListener {
    void onRefresh();
}
