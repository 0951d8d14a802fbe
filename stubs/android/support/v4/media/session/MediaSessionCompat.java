// Stand-in for android.support.v4.media.session.MediaSessionCompat under its real member names;
// z_2 holds the work.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

public class MediaSessionCompat extends z_2 {
    public MediaSessionCompat(Context context, String tag, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        super(context, tag, mediaButtonReceiver, mediaButtonIntent);
    }

    public void setActive(boolean active) { r(active); }

    public void setPlaybackState(PlaybackStateCompat state) { v(state); }

    public void setCallback(r_2 callback) { t(callback, null); }

    public void setCallback(r_2 callback, Handler handler) { t(callback, handler); }

    /** MediaSessionCompat.MediaSessionImplApi21: the impl over a framework session. */
    public static class MediaSessionImplApi21 extends t_2 {
        public final MediaSessionCompat$Token mSessionToken;

        public MediaSessionImplApi21(android.media.session.MediaSession session) {
            super(session);
            mSessionToken = c;
        }
    }
}
