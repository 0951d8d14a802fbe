package app.castplayback;

// Stand-in for the Cast framework's RemoteMediaClient command request (1 = next), a pending result.
public class SessionTask extends com.google.android.gms.common.api.internal.BasePendingResult {
    public final RemotePlayback client;
    public final int command;

    public SessionTask(RemotePlayback client, int command) {
        this.client = client;
        this.command = command;
    }
}
