package i2;

// Stand-in for the Cast framework's internal Logger (c = warning), writing to the Android log.
public class b_2 {
    private final String tag;

    public b_2(String tag) {
        this.tag = tag;
    }

    public void c(String message, Object... args) {
        android.util.Log.w(tag, args == null || args.length == 0 ? message : String.format(java.util.Locale.ROOT, message, args));
    }
}
