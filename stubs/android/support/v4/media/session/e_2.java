// Stand-in for android.support.v4.media.session.MediaControllerCompat.Callback's framework stub
// (obfuscated name): relays the framework controller's callbacks to the compat callback.
package android.support.v4.media.session;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.support.v4.media.MediaMetadataCompat;

import app.ui.SessionCallbackRelay;

public final class e_2 extends MediaController.Callback {
    final SessionCallbackRelay relay;

    public e_2(SessionCallbackRelay relay) { this.relay = relay; }

    /**
     * Always relays, while the support library skips these when its extra binder callback already
     * delivers them.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackState state) { relay.onPlaybackStateChanged(PlaybackStateCompat.fromFramework(state)); }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) { relay.onMetadataChanged(MediaMetadataCompat.fromFramework(metadata)); }

    @Override
    public void onSessionDestroyed() { relay.onSessionDestroyed(); }
}
