// Stand-in for androidx.core.app.NotificationManagerCompat.Api34Impl (renamed):
// canUseFullScreenIntent.
package notification;

import android.app.NotificationManager;

public final class FullScreenIntentAccess {
    public static boolean canUse(NotificationManager manager) { return manager.canUseFullScreenIntent(); }
}
