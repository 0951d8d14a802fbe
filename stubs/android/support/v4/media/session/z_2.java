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

import controller.SessionController;

public class z_2 {
    public final t_2 o;
    public final t_2 mImpl;
    public final Object p;

    public z_2(Context context, String tag, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        o = new MediaSessionCompat.MediaSessionImplApi21(new android.media.session.MediaSession(context, tag));
        mImpl = o;
        if (mediaButtonIntent == null && mediaButtonReceiver != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(mediaButtonReceiver);
            mediaButtonIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        if (mediaButtonIntent != null) o.a.setMediaButtonReceiver(mediaButtonIntent);
        p = new SessionController(context, o.c);
    }

    public final void t(r_2 callback, Handler handler) { o.setCallback(callback, handler); }

    public final void r(boolean active) { o.a.setActive(active); }

    public final void q() {
        o.setCallback(null, null);
        o.a.release();
    }

    public final void u(MediaMetadataCompat metadata) {
        o.metadata = metadata;
        o.a.setMetadata(metadata == null ? null : metadata.toFramework());
    }

    public final void v(PlaybackStateCompat state) {
        o.state = state;
        o.a.setPlaybackState(state == null ? null : state.toFramework());
    }

    public static void h(Bundle bundle) {
        if (bundle != null) bundle.setClassLoader(z_2.class.getClassLoader());
    }
}
