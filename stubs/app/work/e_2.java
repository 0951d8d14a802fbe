// Stand-in for android.support.v4.media.session.MediaControllerCompat (obfuscated, shrinker-merged
// name): a framework MediaController on a session token. e() = getPlaybackState, h() = getMetadata.
// As the support library reads a compat session through the extra binder its token carries, a token
// from this process gives its session, whose state and metadata are read and whose changes are told.
// The same class name also wraps a SharedPreferences.Editor (p, a() = apply).
package app.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.session.MediaController;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;

import app.ui.SessionCallbackRelay;

public class e_2 {
    public final MediaController controller;
    public final Object p;
    t_2 session;

    public e_2(Context context, MediaSessionCompat$Token token) {
        if (token == null) throw new IllegalArgumentException("sessionToken must not be null");
        controller = new MediaController(context, token.token);
        session = token.session;
        p = null;
    }

    public e_2(SharedPreferences.Editor editor) {
        controller = null;
        p = editor;
    }

    /** Install-referrer listener form (kind 2): the activity that asked and the referrer client. */
    public e_2(Context activity, int kind, K1.i_2 client) {
        controller = null;
        p = activity;
    }

    /**
     * Install-referrer listener form: the setup finished with the code (0 connected, 1 bind failed,
     * 2 service missing or store too old, 3 closed, 4 bind refused). Once connected or known to be
     * unsupported the lookup is not tried again ("checkedUtm").
     */
    public final void h(int code) {
        if (code == 0 || code == 2) {
            app.prefs.Prefs.state((Context) p).prefs.edit().putBoolean("checkedUtm", true).apply();
        }
    }

    public final PlaybackStateCompat getPlaybackState() {
        return session != null ? session.getPlaybackState() : PlaybackStateCompat.fromFramework(controller.getPlaybackState());
    }

    public final PlaybackStateCompat e() { return getPlaybackState(); }

    public final MediaMetadataCompat getMetadata() {
        return session != null ? session.getMetadata() : MediaMetadataCompat.fromFramework(controller.getMetadata());
    }

    public final MediaMetadataCompat h() { return getMetadata(); }

    public final TransportControls getTransportControls() { return new TransportControls(controller.getTransportControls()); }

    public final void registerCallback(SessionCallbackRelay callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        callback.setHandler(new Handler(looper));
        if (session != null) session.controllers.add(callback);
        else controller.registerCallback(callback.callbackStub, new Handler(looper));
    }

    public final void unregisterCallback(SessionCallbackRelay callback) {
        if (session != null) session.controllers.remove(callback);
        else controller.unregisterCallback(callback.callbackStub);
        callback.setHandler(null);
    }

    /** Editor form: apply. */
    public final void a() { ((SharedPreferences.Editor) p).apply(); }

    /** MediaControllerCompat.TransportControls over the framework controls. */
    public static final class TransportControls {
        public final MediaController.TransportControls controls;
        public final MediaController.TransportControls platformControls;

        TransportControls(MediaController.TransportControls controls) {
            this.controls = controls;
            this.platformControls = controls;
        }
    }
}
