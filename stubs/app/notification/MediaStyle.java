// Stand-in for androidx.media.app.NotificationCompat.MediaStyle (renamed reference); p0.c_2 holds
// the work, these names are copied into it when the notification is built.
package app.notification;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class MediaStyle extends p0.c_2 {
    public int[] compactActions;
    public MediaSessionCompat$Token token;

    @Override
    public Notification.Style toFramework() {
        b = compactActions;
        c = token;
        return super.toFramework();
    }
}
