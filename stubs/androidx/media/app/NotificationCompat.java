// Stand-in for androidx.media.app.NotificationCompat, holding only its nested MediaStyle.
package androidx.media.app;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class NotificationCompat {
    /**
     * NotificationCompat.MediaStyle; p0.c_2 (its obfuscated name) holds the work, these names are
     * copied into it when the notification is built.
     */
    public static class MediaStyle extends p0.c_2 {
        /**
         * Public fields here; the library sets these through its setter methods.
         */
        public int[] compactActions;
        public MediaSessionCompat$Token token;

        @Override
        public Notification.Style toFramework() {
            b = compactActions;
            c = token;
            return super.toFramework();
        }
    }
}
