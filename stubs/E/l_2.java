// Stand-in for androidx.core.app.NotificationCompat.Action (obfuscated name): icon, title, intent.
package E;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class l_2 {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public l_2(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    /**
     * Unlike NotificationCompat, this sets no extras, remote inputs or reply flags.
     */
    public final Notification.Action toFramework(android.content.Context context) {
        Icon i = icon == 0 ? null : Icon.createWithResource(context, icon);
        return new Notification.Action.Builder(i, title, intent).build();
    }
}
