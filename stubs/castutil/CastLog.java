package castutil;

// Stand-in for com.google.android.gms.cast.internal.Logger.
public class CastLog {
}
