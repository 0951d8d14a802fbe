package session;

// Stand-in for com.google.android.gms.cast.framework.CastSession / RemoteMediaClient (LOG, getMediaInfo, getMediaStatus, getPosition).
public class CastSession {
}
