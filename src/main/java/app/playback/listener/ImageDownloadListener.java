/*
 * The callback carries only the affected station ids, so listeners can redraw just those rows.
 */
package app.playback.listener;

/**
 * Told on the main thread when station images have been downloaded (DownloadManager.addListener).
 */
public interface ImageDownloadListener {
    void onItemsUpdated(int[] stationIds);
}
