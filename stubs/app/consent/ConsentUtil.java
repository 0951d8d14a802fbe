package app.consent;

// Stand-in for the consent SDK's main-thread utilities (handler, checkMainThread).
public class ConsentUtil {
    public static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    public static void checkMainThread() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on the main thread.");
        }
    }
}
