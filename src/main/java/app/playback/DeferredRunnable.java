/*
 * Captures everything StationPlayer.loadMedia needs at construction, so the load can be queued and
 * run later, once the playlist read has decided hasSegments.
 */
package app.playback;

import android.content.Context;

import app.model.Station2;
import castmedia.CastMetadata;
import client.MediaClient;

/**
 * Loads an HLS station on the cast receiver once its playlist has been read off the main thread
 * (PlaylistTask 2): hasSegments tells a playlist of transport-stream segments.
 */
public final class DeferredRunnable implements Runnable {
    public final Context context;
    public final MediaClient session;
    public final CastMetadata metadata;
    public final Station2 station;
    public final String streamUrl;
    public final boolean hasSegments;

    public DeferredRunnable(Context context, MediaClient session, CastMetadata metadata, Station2 station, String streamUrl, boolean hasSegments) {
        this.context = context;
        this.session = session;
        this.metadata = metadata;
        this.station = station;
        this.streamUrl = streamUrl;
        this.hasSegments = hasSegments;
    }

    @Override
    public final void run() {
        // Only the station's id is passed on, and the true argument is the same for every deferred
        // load.
        StationPlayer.loadMedia(context, session, metadata, station.stationId, streamUrl, true, hasSegments);
    }
}
