// Stand-in for androidx.media.app.NotificationCompat.MediaStyle (obfuscated name):
// b = actions shown in the compact view, c = the media session token.
package p0;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class c_2 {
    public int[] b;
    public MediaSessionCompat$Token c;

    public Notification.Style toFramework() {
        Notification.MediaStyle style = new Notification.MediaStyle();
        if (b != null) style.setShowActionsInCompactView(b);
        if (c != null) style.setMediaSession(c.token);
        return style;
    }
}
