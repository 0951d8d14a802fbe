package app.castplayback;

// Stand-in for the Cast framework's RemoteMediaClient seek request (a pending result).
public class SeekTask extends com.google.android.gms.common.api.internal.BasePendingResult {
    public final RemotePlayback client;
    public final app.castseek.SeekOptions options;
    public final int kind;

    public SeekTask(RemotePlayback client, app.castseek.SeekOptions options, int kind) {
        this.client = client;
        this.options = options;
        this.kind = kind;
    }
}
