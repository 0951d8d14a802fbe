package app.cast.logging;

// Stand-in for the Cast framework's internal Logger (warn), writing to the Android log.
public class CastLogger {
    private final String tag;

    public CastLogger(String tag) {
        this.tag = tag;
    }

    public void warn(String message, Object... args) {
        android.util.Log.w(tag, args == null || args.length == 0 ? message : String.format(java.util.Locale.ROOT, message, args));
    }
}
