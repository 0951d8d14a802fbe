// Stand-in for androidx.work.Logger (renamed): logs through android.util.Log.
package app.worklog;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() { return INSTANCE; }

    public void debug(String tag, String message) { Log.d(tag, message); }

    public void log(String tag, String message) { Log.i(tag, message); }
}
