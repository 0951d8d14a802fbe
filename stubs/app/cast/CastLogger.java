package app.cast;

// Stand-in for com.google.android.gms.cast.internal.Logger holder.
public class CastLogger {
}
