// Stand-in for androidx.core.app.NotificationManagerCompat.Api26Impl (renamed): the channels.
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.List;

public final class ChannelList {
    public static List<NotificationChannel> getChannels(NotificationManager manager) { return manager.getNotificationChannels(); }
}
