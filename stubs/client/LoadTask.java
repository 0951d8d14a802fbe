package client;

// Stand-in for the Cast framework's RemoteMediaClient load request (a pending result).
public class LoadTask extends com.google.android.gms.common.api.internal.BasePendingResult {
    public final MediaClient client;
    public final com.google.android.gms.cast.MediaLoadRequestData request;
    public final int kind;

    public LoadTask(MediaClient client, com.google.android.gms.cast.MediaLoadRequestData request, int kind) {
        this.client = client;
        this.request = request;
        this.kind = kind;
    }
}
