// Stand-in for androidx.core.app.NotificationManagerCompat: manager = the framework
// NotificationManager.
package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

public final class NotificationManagerCompat {
    public final NotificationManager manager;

    public NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Calls the framework method on every API level, whereas the library falls back to app ops
     * below API 24.
     */
    public final boolean areNotificationsEnabled() { return manager.areNotificationsEnabled(); }

    /** NotificationManagerCompat.Api26Impl: the channels. */
    public static final class Api26Impl {
        public static List<NotificationChannel> getNotificationChannels(NotificationManager manager) { return manager.getNotificationChannels(); }
    }

    /** NotificationManagerCompat.Api34Impl. */
    public static final class Api34Impl {
        public static boolean canUseFullScreenIntent(NotificationManager manager) { return manager.canUseFullScreenIntent(); }
    }
}
