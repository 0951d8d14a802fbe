package session;

// Stand-in for the Cast framework's RemoteMediaClient as the session transfer sees it: the media
// loaded, its status and position, and the pending session snapshot. None exists without a device.
public class CastSession {
    public static final castutil.CastLog LOG = new castutil.CastLog("RemoteMediaClient");

    public tasks.AppSetResultCallback pendingState;
    private com.google.android.gms.cast.MediaInfo mediaInfo;
    private com.google.android.gms.cast.MediaStatus mediaStatus;
    private long position;
    private boolean connected;

    public boolean hasMediaSession() {
        return mediaStatus != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public com.google.android.gms.cast.MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public com.google.android.gms.cast.MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public long getPosition() {
        return position;
    }
}
