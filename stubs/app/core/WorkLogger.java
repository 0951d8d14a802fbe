// Stand-in for androidx.work.Logger (renamed): get() = the logger, debug() logs at debug level.
package app.core;

import android.util.Log;

public final class WorkLogger {
    static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
