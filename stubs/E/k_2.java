// Stand-in for androidx.core.app.NotificationCompat.Action.Builder (obfuscated name): a() = build.
package E;

import android.app.PendingIntent;

public class k_2 {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public k_2(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    /**
     * Unlike NotificationCompat, this keeps no extras or remote inputs.
     */
    public final l_2 a() { return new l_2(icon, title, intent); }
}
