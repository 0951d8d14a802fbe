package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solnera.vradio.MainActivity;

/**
 * While the volume bar shows, a change of the media volume by the keys or another app moves the
 * bar (kind 0: the MainActivity bar).
 */
public final class VolumeReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    public VolumeReceiver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void register(Context context) {
        context.registerReceiver(this, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onVolumeChanged();
    }
}
