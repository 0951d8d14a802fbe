package app.cast.logging;

// Stand-in for com.google.android.gms.cast.internal.Logger (warn).
public class CastLogger {
}
