// Stand-in for androidx.core.app.NotificationCompat.Action.Builder (renamed reference).
package app.compat;

import android.app.PendingIntent;

public class ActionBuilder extends E.k_2 {
    public ActionBuilder(int icon, CharSequence title, PendingIntent intent) { super(icon, title, intent); }

    public ActionBuilder(CharSequence title, PendingIntent intent) { this(0, title, intent); }

    public final NotificationAction build() { return new NotificationAction(icon, title, intent); }
}
