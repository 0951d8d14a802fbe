// Stand-in for android.support.v4.media.session.MediaSessionCompat.MediaSessionImplApi21
// (obfuscated name): a = the framework session, c = its token, b() = the callback,
// f() = the remote user being served; controllers holds the in-process controllers' callbacks,
// told of each new state (message 2) and metadata (message 3) as the extra binder tells them.
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import androidx.media.MediaSessionManager.RemoteUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.SessionCallbackRelay;

public class t_2 {
    public final MediaSession a;
    public final MediaSessionCompat$Token c;
    r_2 callback;
    RemoteUserInfo remoteUser;
    PlaybackStateCompat state;
    MediaMetadataCompat metadata;
    public final List<SessionCallbackRelay> controllers = new CopyOnWriteArrayList<>();

    public t_2(MediaSession session) {
        a = session;
        c = new MediaSessionCompat$Token(session.getSessionToken());
        c.session = this;
    }

    public final r_2 b() { return callback; }

    public final void f(RemoteUserInfo user) { remoteUser = user; }

    public final PlaybackStateCompat getPlaybackState() { return state; }

    public final MediaMetadataCompat getMetadata() { return metadata; }

    final void setCallback(r_2 cb, Handler handler) {
        if (callback != null) callback.attach(null, null);
        callback = cb;
        if (cb == null) {
            a.setCallback(null);
            return;
        }
        // Falls back to the main looper, while the support library's setCallback builds a plain
        // Handler, which throws on a thread with no looper.
        if (handler == null) handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        cb.attach(this, handler);
        a.setCallback(cb.framework, handler);
    }
}
