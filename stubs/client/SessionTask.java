package client;

// Stand-in for the Cast framework's RemoteMediaClient command request (4 = stop), a pending result.
public class SessionTask extends com.google.android.gms.common.api.internal.BasePendingResult {
    public final MediaClient client;
    public final int command;

    public SessionTask(MediaClient client, int command) {
        this.client = client;
        this.command = command;
    }
}
