package d1;

import android.util.Log;

// Stand-in for datatransport's Logging: m = the log tag, h = a formatted debug line.
public class f_2 {
    public static String m(String tag) {
        return "TRuntime." + tag;
    }

    public static void h(String tag, int value, String format) {
        // Logs always; the library checks isLoggable first.
        Log.d(m(tag), String.format(format.replace("%n", "%d"), value));
    }
}
