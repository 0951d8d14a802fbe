package cast;

// Stand-in for com.google.android.gms.cast.framework.CastContext (getInstance, getSession) – renamed.
public class CastStateManager {
}
