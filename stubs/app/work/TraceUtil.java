// Stand-in for shrinker-merged tracing and logging helpers (renamed): datatransport's
// Logging.getTag / d (tag, logFormatted) and androidx.tracing's section names (sectionName,
// makeSectionName: at most 127 chars), isEnabled = Trace.isEnabled.
package app.work;

import android.os.Trace;
import android.util.Log;

public final class TraceUtil {
    public static String tag(String tag) {
        String full = "TRuntime." + tag;
        return full.length() > 23 ? full.substring(0, 23) : full;
    }

    public static void logFormatted(String tag, Object arg, String format) {
        String t = tag(tag);
        if (Log.isLoggable(t, Log.DEBUG)) Log.d(t, String.format(format, arg));
    }

    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    public static String makeSectionName(String name) {
        return sectionName(name);
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
