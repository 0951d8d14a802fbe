package client;

// Stand-in for the Cast framework's RemoteMediaClient of a started Cast session. There is no Cast
// receiver: it keeps what it was sent (the media loaded and the player state) on this machine, and
// answers a request it does not know with FAILED (2100).
public class MediaClient {
    public static final int FAILED = 2100;
    /** Player states, as a receiver reports them. */
    public static final int IDLE = 1, PLAYING = 2, PAUSED = 3;

    private boolean connected = true;
    public com.google.android.gms.cast.MediaInfo mediaInfo;
    public int playerState = IDLE;

    public boolean isReady() {
        return connected;
    }

    /** The result given while the client is not connected. */
    public static com.google.android.gms.common.api.internal.BasePendingResult createNotReadyResult() {
        com.google.android.gms.common.api.internal.BasePendingResult result = new com.google.android.gms.common.api.internal.BasePendingResult();
        result.setResult(FAILED);
        return result;
    }

    /** Runs a request on its client: a load (kind 1) or a stop (command 4). */
    public static void submit(com.google.android.gms.common.api.internal.BasePendingResult task) {
        if (task instanceof LoadTask && ((LoadTask) task).kind == 1) {
            LoadTask load = (LoadTask) task;
            load.client.mediaInfo = load.request.mediaInfo;
            load.client.playerState = Boolean.TRUE.equals(load.request.autoplay) ? PLAYING : PAUSED;
        } else if (task instanceof SessionTask && ((SessionTask) task).command == 4) {
            ((SessionTask) task).client.playerState = IDLE;
        } else {
            task.setResult(FAILED);
            return;
        }
        task.setResult(0);
    }
}
