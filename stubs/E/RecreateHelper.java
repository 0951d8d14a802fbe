package E;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for androidx.core.app.ActivityRecreator's reflective handles on the platform's
 * ActivityThread (each null where the platform has none): the activity's token and main thread,
 * the relaunch and performStop methods, and the main thread's handler.
 */
public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method performStopMethod;
    public static final Method performStopLegacyMethod;
    public static final Method relaunchMethod;

    static {
        Class<?> thread = activityThread();
        performStopMethod = method(thread, "performStopActivity", android.os.IBinder.class, boolean.class, String.class);
        performStopLegacyMethod = method(thread, "performStopActivity", android.os.IBinder.class, boolean.class);
        relaunchMethod = method(thread, "requestRelaunchActivity", android.os.IBinder.class, java.util.List.class,
                java.util.List.class, int.class, boolean.class, android.content.res.Configuration.class,
                android.content.res.Configuration.class, boolean.class, boolean.class);
    }

    private RecreateHelper() {
    }

    static void performStop(Object thread, Object token) {
        // Every failure is swallowed here, whereas the library rethrows the platform's "Unable to
        // stop" RuntimeException and logs other errors.
        try {
            if (performStopMethod != null) {
                performStopMethod.invoke(thread, token, false, "AppCompat recreation");
            } else if (performStopLegacyMethod != null) {
                performStopLegacyMethod.invoke(thread, token, false);
            }
        } catch (Throwable t) {
            // the platform stops it itself
        }
    }

    private static Class<?> activityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(Class<?> owner, String name, Class<?>... types) {
        if (owner == null) {
            return null;
        }
        try {
            Method m = owner.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
