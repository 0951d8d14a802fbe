/*
 * The callback carries the affected country ids as shorts, letting listeners refresh just the
 * matching items.
 */
package app.playback.listener;

/**
 * Told on the main thread when country flags have been downloaded (DownloadManager.listeners).
 */
public interface ItemChangeListener {
    void updateItems(short[] countryIds);
}
