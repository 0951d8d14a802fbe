// Stand-in for android.support.v4.media.session.MediaSessionCompat.MediaSessionImplApi21
// (obfuscated name): a = the framework session, c = its token, b() = the callback,
// f() = the remote user being served.
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import app.browse.RemoteUser;

public class t_2 {
    public final MediaSession a;
    public final MediaSessionCompat$Token c;
    r_2 callback;
    RemoteUser remoteUser;
    PlaybackStateCompat state;
    MediaMetadataCompat metadata;

    public t_2(MediaSession session) {
        a = session;
        c = new MediaSessionCompat$Token(session.getSessionToken());
    }

    public final r_2 b() { return callback; }

    public final void f(RemoteUser user) { remoteUser = user; }

    public final PlaybackStateCompat getPlaybackState() { return state; }

    final void setCallback(r_2 cb, Handler handler) {
        if (callback != null) callback.attach(null, null);
        callback = cb;
        if (cb == null) {
            a.setCallback(null);
            return;
        }
        if (handler == null) handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        cb.attach(this, handler);
        a.setCallback(cb.framework, handler);
    }
}
