// Stand-in for androidx.core.app.NotificationCompat.Action (renamed reference); E.l_2 holds it.
package app.compat;

import android.app.PendingIntent;

public class NotificationAction extends E.l_2 {
    public NotificationAction(int icon, CharSequence title, PendingIntent intent) { super(icon, title, intent); }
}
