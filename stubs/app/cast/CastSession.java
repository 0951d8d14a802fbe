package app.cast;

// Stand-in for com.google.android.gms.cast.framework.CastSession.
public class CastSession {
}
