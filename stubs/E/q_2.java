// Stand-in for androidx.core.app.NotificationCompat.Builder (obfuscated name), building a real
// android.app.Notification. v = the notification being filled (icon, delete intent, flags, content
// view), e/f = title/text, g = content intent, j = priority, k = show when, n = category,
// p = color, q = visibility; a() = addAction, b() = build, c() = limitCharSequenceLength,
// d() = setFlag, e() = setLargeIcon, f() = setStyle.
package E;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

import p0.c_2;

public class q_2 {
    public final Context a;
    public final String channelId;
    public final Notification v = new Notification();
    public CharSequence e, f;
    public PendingIntent g;
    public PendingIntent fullScreen;
    public int j;
    public boolean k = true;
    public String n;
    public int p;
    public int q;
    public RemoteViews big, custom;
    Bitmap largeIcon;
    c_2 style;
    final ArrayList<l_2> actions = new ArrayList<>();

    public q_2(Context context, String channelId) {
        a = context;
        this.channelId = channelId;
        v.when = System.currentTimeMillis();
        v.priority = Notification.PRIORITY_DEFAULT;
    }

    public static CharSequence c(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public final q_2 a(l_2 action) {
        if (action != null) actions.add(action);
        return this;
    }

    public final void d(int flag, boolean on) {
        if (on) v.flags |= flag; else v.flags &= ~flag;
    }

    public final void e(Bitmap icon) { largeIcon = icon; }

    public final void f(c_2 mediaStyle) { style = mediaStyle; }

    @SuppressWarnings("deprecation")
    public final Notification b() {
        // Unlike NotificationCompat, the sound, vibration, lights, ticker, number and defaults set
        // on v are never copied to the framework builder; only the fields named above reach it.
        Notification.Builder b = new Notification.Builder(a, channelId)
                .setWhen(v.when).setShowWhen(k).setSmallIcon(v.icon).setContentTitle(e).setContentText(f)
                .setContentIntent(g).setDeleteIntent(v.deleteIntent).setPriority(j).setCategory(n).setColor(p)
                .setVisibility(q).setLargeIcon(largeIcon)
                .setOngoing((v.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((v.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (fullScreen != null) b.setFullScreenIntent(fullScreen, (v.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        for (l_2 action : actions) b.addAction(action.toFramework(a));
        if (style != null) b.setStyle(style.toFramework());
        if (v.contentView != null) b.setContent(v.contentView);
        if (custom != null) b.setCustomContentView(custom);
        if (big != null) b.setCustomBigContentView(big);
        Notification built = b.build();
        built.flags |= v.flags;
        return built;
    }
}
