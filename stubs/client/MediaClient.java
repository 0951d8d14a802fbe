package client;

// Stand-in for the Cast framework's RemoteMediaClient. It belongs to a Cast session, and there is
// no Cast device to hold one: a request is never sent, and each ends with FAILED (2100).
public class MediaClient {
    public static final int FAILED = 2100;

    private boolean connected;

    public boolean isReady() {
        return connected;
    }

    /** The result given while the client is not connected. */
    public static com.google.android.gms.common.api.internal.BasePendingResult createNotReadyResult() {
        com.google.android.gms.common.api.internal.BasePendingResult result = new com.google.android.gms.common.api.internal.BasePendingResult();
        result.setResult(FAILED);
        return result;
    }

    /** Runs a request: with no receiver to answer it, it fails. */
    public static void submit(com.google.android.gms.common.api.internal.BasePendingResult task) {
        task.setResult(FAILED);
    }
}
