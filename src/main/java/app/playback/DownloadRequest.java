/*
 * A mutable request: id and version are set after construction, so key() gives the right key only
 * once both are set.
 */
package app.playback;

import android.content.Context;

/**
 * One job for DownloadManager: kind 1 a station image, 2 a country flag, 3 a network logo (id and
 * version of the image), 4 a catalogue update; attempts is how often the download is tried.
 */
public final class DownloadRequest {
    public final Context context;
    public final int kind;
    public final Object item;
    public final int attempts;
    public int id;
    public short version;

    public DownloadRequest(Context context, int kind, Object item, int attempts) {
        this.context = context;
        this.kind = kind;
        this.item = item;
        this.attempts = attempts;
    }

    public final String key() {
        // Example: kind 2, id 49 and version 3 give "2:49v3", so different versions of one image
        // are separate keys.
        return kind + ":" + id + "v" + version;
    }
}
