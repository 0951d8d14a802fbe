// Stand-in for androidx.core.app.NotificationManagerCompat (renamed): manager = the framework
// NotificationManager, areEnabled() = areNotificationsEnabled.
package notification;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationAccess {
    public final NotificationManager manager;

    public NotificationAccess(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final boolean areEnabled() { return manager.areNotificationsEnabled(); }
}
