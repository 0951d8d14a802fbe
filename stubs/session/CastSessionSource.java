package session;

// Stand-in for com.google.android.gms.cast.framework.CastSession (getVolume/setVolume/getRemoteMediaClient).
public class CastSessionSource {
}
