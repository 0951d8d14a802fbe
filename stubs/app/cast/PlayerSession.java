package app.cast;

// Stand-in for com.google.android.gms.cast.framework.CastContext (getInstance, logger, getMergedSelector).
public class PlayerSession {
}
