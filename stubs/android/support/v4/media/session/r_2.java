// Stand-in for android.support.v4.media.session.MediaSessionCompat.Callback (obfuscated name).
// The framework session's callbacks arrive here: f() = onPlay, e() = onPause, m() = onStop,
// k() = onSkipToNext, l() = onSkipToPrevious, j() = onSeekTo, c() = onFastForward, i() = onRewind,
// g() = onPlayFromMediaId, h() = onPlayFromSearch, b() = onCustomAction, d() = onMediaButtonEvent.
// a (lock), d (session), e (handler) and a(session, handler) serve the play/pause key's
// double-tap wait.
package android.support.v4.media.session;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

import app.ui.DispatchHandler;

public class r_2 {
    public final Object a = new Object();
    public WeakReference<t_2> d = new WeakReference<>(null);
    public DispatchHandler e;
    private boolean playPausePending;

    final MediaSession.Callback framework = new MediaSession.Callback() {
        @Override public void onPlay() { f(); }
        @Override public void onPause() { e(); }
        @Override public void onStop() { m(); }
        @Override public void onSkipToNext() { k(); }
        @Override public void onSkipToPrevious() { l(); }
        @Override public void onSeekTo(long pos) { j(pos); }
        @Override public void onFastForward() { c(); }
        @Override public void onRewind() { i(); }
        @Override public void onPlayFromMediaId(String mediaId, Bundle extras) { g(mediaId, extras); }
        // The extras of a search or custom action are dropped here, while the support library
        // passes them on to onPlayFromSearch and onCustomAction.
        @Override public void onPlayFromSearch(String query, Bundle extras) { h(query); }
        @Override public void onCustomAction(String action, Bundle extras) { b(action); }
        @Override public boolean onMediaButtonEvent(Intent intent) { return d(intent); }
    };

    final void attach(t_2 session, Handler handler) {
        synchronized (a) {
            d = new WeakReference<>(session);
            if (e != null) e.removeCallbacksAndMessages(null);
            e = session == null ? null : new DispatchHandler(this, handler.getLooper());
            playPausePending = false;
        }
    }

    /** Runs a play/pause key press whose double-tap wait is over: pause when playing, else play. */
    public void a(t_2 session, Handler handler) {
        if (!playPausePending) return;
        playPausePending = false;
        handler.removeMessages(1);
        PlaybackStateCompat state = session.state;
        long actions = state == null ? 0 : state.actions;
        boolean playing = state != null && state.n == PlaybackStateCompat.STATE_PLAYING;
        if (playing && (actions & (PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE)) != 0) e();
        else if (!playing && (actions & (PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE)) != 0) f();
    }

    /** onMediaButtonEvent: maps media keys to the transport callbacks. */
    public boolean d(Intent intent) {
        t_2 session;
        Handler handler;
        synchronized (a) {
            session = d.get();
            handler = e;
        }
        KeyEvent key = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (session == null || handler == null || key == null || key.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (key.getRepeatCount() > 0) {
                    a(session, handler);
                } else if (playPausePending) {
                    handler.removeMessages(1);
                    playPausePending = false;
                    // Skips to next whatever the actions allow, while the support library does so
                    // only when the state's actions include ACTION_SKIP_TO_NEXT.
                    k();
                } else {
                    playPausePending = true;
                    handler.sendMessageDelayed(handler.obtainMessage(1, session.remoteUser), ViewConfiguration.getDoubleTapTimeout());
                }
                return true;
            default:
                a(session, handler);
                // Other keys are mapped and reported as handled here, while the support library
                // returns false after flushing the pending press, so the framework session calls
                // onPlay, onPause and the rest.
                switch (key.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY: f(); return true;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE: e(); return true;
                    case KeyEvent.KEYCODE_MEDIA_STOP: m(); return true;
                    case KeyEvent.KEYCODE_MEDIA_NEXT: k(); return true;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS: l(); return true;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: c(); return true;
                    case KeyEvent.KEYCODE_MEDIA_REWIND: i(); return true;
                    default: return false;
                }
        }
    }

    public void b(String action) {}
    public void c() {}
    public void e() {}
    public void f() {}
    public void g(String mediaId, Bundle extras) {}
    public void h(String query) {}
    public void i() {}
    public void j(long position) {}
    public void k() {}
    public void l() {}
    public void m() {}
}
