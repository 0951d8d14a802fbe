// Stand-in for android.support.v4.media.session.MediaSessionCompat (obfuscated name; holds the work,
// MediaSessionCompat points here): a real framework MediaSession. o (mImpl) = its impl (t_2, with the token),
// p = a controller of it; t() = setCallback, r() = setActive, q() = release, u() = setMetadata,
// v() = setPlaybackState, h() = ensureClassLoader.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;

public class z_2 {
    // o is the impl (also the request URL where the shrinker merged datatransport's request here).
    public final Object o;
    public final t_2 mImpl;
    public Object p;
    // The shrinker also merged datatransport's TransportContext.Builder under this name: made with
    // no arguments; s = setBackendName, q = the priority, p = the extras, f = build.
    public Object q;
    private String backendName;

    public z_2() {
        o = null;
        mImpl = null;
    }

    public final z_2 s(String name) {
        if (name == null) throw new NullPointerException("Null backendName");
        backendName = name;
        return this;
    }

    // ... and datatransport's provider of its WorkScheduler (get), used by app.work.ComponentHolder.
    public final Object get() {
        return new scheduling.WorkScheduler();
    }

    public final app.eventdata.QueryParams f() {
        return new app.eventdata.QueryParams(backendName, (byte[]) p, (app.priority.Priority) q);
    }

    /**
     * The support library's constructor rejects a null context or an empty tag with
     * IllegalArgumentException and looks up the app's media button receiver when none is passed;
     * this stub makes neither check nor lookup, so with both receiver and intent null no media
     * button receiver is set.
     */
    public z_2(Context context, String tag, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        mImpl = new MediaSessionCompat.MediaSessionImplApi21(new android.media.session.MediaSession(context, tag));
        o = mImpl;
        if (mediaButtonIntent == null && mediaButtonReceiver != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(mediaButtonReceiver);
            mediaButtonIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        if (mediaButtonIntent != null) mImpl.a.setMediaButtonReceiver(mediaButtonIntent);
        p = new MediaControllerCompat(context, mImpl.c);
    }

    public final void t(r_2 callback, Handler handler) { mImpl.setCallback(callback, handler); }

    public final void r(boolean active) { mImpl.a.setActive(active); }

    /** setPlaybackToRemote */
    public final void w(androidx.media.VolumeProviderCompat volumeProvider) { mImpl.a.setPlaybackToRemote(volumeProvider.getVolumeProvider()); }

    public final void q() {
        mImpl.setCallback(null, null);
        mImpl.a.release();
    }

    public final void u(MediaMetadataCompat metadata) {
        mImpl.metadata = metadata;
        mImpl.a.setMetadata(metadata == null ? null : metadata.toFramework());
        for (app.ui.SessionCallbackRelay controller : mImpl.controllers) controller.postMessage(3, metadata, null);
    }

    public final void v(PlaybackStateCompat state) {
        mImpl.state = state;
        mImpl.a.setPlaybackState(state == null ? null : state.toFramework());
        for (app.ui.SessionCallbackRelay controller : mImpl.controllers) controller.postMessage(2, state, null);
    }

    public static void h(Bundle bundle) {
        if (bundle != null) bundle.setClassLoader(z_2.class.getClassLoader());
    }

}
