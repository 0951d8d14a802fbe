// Stand-in for a ContextCompat.startForegroundService helper (placed by the shrinker in this package).
package androidx.mediarouter.app;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    /**
     * Always calls startForegroundService, unlike ContextCompat, which falls back to startService
     * before API 26.
     */
    public static void startForeground(Context context, Intent intent) { context.startForegroundService(intent); }
}
