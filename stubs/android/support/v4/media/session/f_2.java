// Stand-in for android.support.v4.media.session.MediaControllerCompat.Callback.MessageHandler
// (obfuscated name): delivers posted controller events to the callback while a (registered) holds.
package android.support.v4.media.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;

import app.ui.SessionCallbackRelay;

public final class f_2 extends Handler {
    public boolean a;
    final SessionCallbackRelay relay;

    public f_2(SessionCallbackRelay relay, Looper looper) {
        super(looper);
        this.relay = relay;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!a) return;
        switch (msg.what) {
            case 2: relay.onPlaybackStateChanged((PlaybackStateCompat) msg.obj); break;
            case 3: relay.onMetadataChanged((MediaMetadataCompat) msg.obj); break;
            case 8: relay.onSessionDestroyed(); break;
            // Other codes, such as events and queue or extras updates, are dropped here, while the
            // support library delivers them.
            default: break;
        }
    }
}
