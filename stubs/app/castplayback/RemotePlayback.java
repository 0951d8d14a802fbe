package app.castplayback;

// Stand-in for the Cast framework's RemoteMediaClient as the media session callback uses it. With
// no Cast device it is never connected: requests end as not connected.
public class RemotePlayback {
    private boolean connected;
    private long position;
    private long duration;

    public boolean isConnected() {
        return connected;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** togglePlayback: a request like any other, which fails while not connected. */
    public void togglePlayback() {
        // When connected this does nothing, while Cast's togglePlayback asks the receiver to pause
        // or play.
        if (!connected) {
            notConnected();
        }
    }

    /** Runs a request: with no receiver to answer it, it fails (2100). */
    public static void enqueue(com.google.android.gms.common.api.internal.BasePendingResult task) {
        task.setResult(client.MediaClient.FAILED);
    }

    public static com.google.android.gms.common.api.internal.BasePendingResult notConnected() {
        return client.MediaClient.createNotReadyResult();
    }
}
