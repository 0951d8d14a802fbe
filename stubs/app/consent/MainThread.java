package app.consent;

// Stand-in for the consent SDK's main-thread check.
public class MainThread {
    public static void check() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
