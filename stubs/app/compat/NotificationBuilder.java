// Stand-in for androidx.core.app.NotificationCompat.Builder under renamed members; E.q_2 holds the
// work, these fields are copied into it by build().
package app.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationBuilder extends E.q_2 {
    public final Notification notification = v;
    public CharSequence contentTitle, contentText;
    public PendingIntent contentIntent, fullScreenIntent;
    public int color, priority, visibility;
    public String category;
    public boolean showWhen = true;
    public RemoteViews bigContentView, customContentView;

    public NotificationBuilder(Context context, String channelId) { super(context, channelId); }

    public static CharSequence limitLength(CharSequence text) { return c(text); }

    public final void addAction(E.l_2 action) { a(action); }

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
