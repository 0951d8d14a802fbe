package app.castcontrol;

// Stand-in for the Cast framework's media session manager: the part that a Cast session's media
// session callback drives. It exists only with a Cast session, which no device here can start.
public class PlaybackController {
    public static final castutil.CastLog logger = new castutil.CastLog("MediaSessionManager");

    public final android.content.Context context;
    public final castmedia.NotificationSettings castOptions;
    public final android.content.ComponentName receiverComponent;
    public app.castplayback.RemotePlayback remotePlayback;
    public app.castconnect.CastConnection castConnection;

    public PlaybackController(android.content.Context context, castmedia.NotificationSettings castOptions,
            android.content.ComponentName receiverComponent) {
        this.context = context;
        this.castOptions = castOptions;
        this.receiverComponent = receiverComponent;
    }
}
