// Stand-in for androidx.core.app.NotificationCompat, holding the nested Builder, Action and
// Action.Builder under the code's member names; E.q_2, E.l_2 and E.k_2 (their obfuscated names)
// hold the work.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationCompat {
    /** NotificationCompat.Builder: these fields are copied into E.q_2 by build(). */
    public static class Builder extends E.q_2 {
        public final Notification notification = v;
        public CharSequence contentTitle, contentText;
        public PendingIntent contentIntent, fullScreenIntent;
        public int color, priority, visibility;
        public String category;
        public boolean showWhen = true;
        public RemoteViews bigContentView, customContentView;

        public Builder(Context context, String channelId) { super(context, channelId); }

        public static CharSequence limitCharSequenceLength(CharSequence text) { return c(text); }

        public final void addAction(Action action) { a(action); }

        public final void setFlag(int flag, boolean on) { d(flag, on); }

        public final void setLargeIcon(Bitmap icon) { e(icon); }

        public final void setStyle(p0.c_2 style) { f(style); }

        public final Notification build() {
            e = contentTitle;
            f = contentText;
            g = contentIntent;
            fullScreen = fullScreenIntent;
            p = color;
            j = priority;
            q = visibility;
            n = category;
            k = showWhen;
            big = bigContentView;
            custom = customContentView;
            return b();
        }
    }

    /** NotificationCompat.Action. */
    public static class Action extends E.l_2 {
        public Action(int icon, CharSequence title, PendingIntent intent) { super(icon, title, intent); }

        /** NotificationCompat.Action.Builder. */
        public static class Builder extends E.k_2 {
            public Builder(int icon, CharSequence title, PendingIntent intent) { super(icon, title, intent); }

            /**
             * Uses icon 0 here, whereas the library's Action.Builder has no constructor without an
             * icon.
             */
            public Builder(CharSequence title, PendingIntent intent) { this(0, title, intent); }

            public final Action build() { return new Action(icon, title, intent); }
        }
    }
}
