/*
 * Passes each volume-change broadcast to the object it was built with, chosen by kind: a
 * NowPlayingFragment refreshes its seek bar, and anything else goes to
 * MainActivity.onVolumeChanged. register must be called with a Context before any broadcast can
 * arrive.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solnera.vradio.MainActivity;

import app.ui2.NowPlayingFragment;

/**
 * While a volume bar shows, a change of the media volume by the keys or another app moves the
 * bar (kind 0: the MainActivity bar, kind 1: the Now Playing bar).
 */
public final class VolumeReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public VolumeReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void register(Context context) {
        // The filter matches this one action only. onReceive never reads the Intent, so only the
        // fact that a broadcast arrived matters.
        context.registerReceiver(this, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every kind other than 1 casts target to MainActivity, so kind and target must agree or
        // the cast throws.
        if (kind == 1) {
            NowPlayingFragment fragment = (NowPlayingFragment) target;
            fragment.refreshSeekBar(fragment.T);
        } else {
            ((MainActivity) target).onVolumeChanged();
        }
    }
}
