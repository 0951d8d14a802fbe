package session;

// Stand-in for com.google.android.gms.cast.framework.CastContext/CastSession wrapper (getInstance, getSessionManager) – renamed.
public class PlayerSession {
}
