package castconfig;

// Stand-in for com.google.android.gms.cast.framework.CastOptions (+ Builder; FALLBACK/SESSION_DEFAULTS/ROUTE_DEFAULTS).
public class CastSettings {
}
