package castutil;

// Stand-in for the Cast framework's internal Logger (log = debug), writing to the Android log.
public class CastLog {
    private final String tag;

    public CastLog(String tag) {
        this.tag = tag;
    }

    public void debug(String message, Object... args) {
        log(message, args);
    }

    public void log(String message, Object... args) {
        android.util.Log.d(tag, args == null || args.length == 0 ? message : String.format(java.util.Locale.ROOT, message, args));
    }
}
