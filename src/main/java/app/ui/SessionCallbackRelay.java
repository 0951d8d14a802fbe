/*
 * Relays media-session events to one target, and the discriminator fixes which kind: the main
 * activity, the now-playing fragment, or one of two mediarouter dialog types. Metadata and
 * playback-state changes are copied into the target's fields, and then the target is redrawn. The
 * main-activity variant also refreshes its playback UI and forwards each event to every relay in
 * the activity's sessionCallbacks list, so one registered relay feeds the rest. Binder death
 * becomes message 8 on a handler built from the looper given to setHandler, and nothing is posted
 * while no handler is set.
 */
package app.ui;

import app.ui2.NowPlayingFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.mediarouter.app.L_2;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;

public final class SessionCallbackRelay implements IBinder.DeathRecipient
{
    /**
     * Fixes the target type: 0 is the main activity, 1 is the now-playing fragment, and 2 and the
     * remaining values (3 in unregisterSession) are the two mediarouter dialog types. Every cast
     * of target relies on this value matching.
     */
    public final int discriminator;
    /**
     * Receives posted messages. It stays null until setHandler gets a non-null handler, and it
     * becomes null again when setHandler gets null.
     */
    public android.support.v4.media.session.f_2 mediaSessionHandler;
    public android.support.v4.media.session.g sessionBinder;
    public final Object target;
    public final android.support.v4.media.session.e_2 callbackStub;
    
    public SessionCallbackRelay(final Object target, final int discriminator) {
        this.discriminator = discriminator;
        this.target = target;
        this.callbackStub = new android.support.v4.media.session.e_2(this);
    }
    
    public final void onMetadataChanged(final MediaMetadataCompat mediaMetadataCompat) {
        // The dialog targets get a description built from the metadata, or null when the metadata
        // is null. The fragment target ignores the metadata and only refreshes its elapsed text.
        switch (this.discriminator) {
            case 2: {
                MediaDescriptionCompat description;
                if (mediaMetadataCompat != null) {
                    description = mediaMetadataCompat.a();
                }
                else {
                    description = null;
                }
                final androidx.mediarouter.app.q_2 dialog = (androidx.mediarouter.app.q_2)this.target;
                dialog.j0 = description;
                dialog.s();
                dialog.r(false);
                return;
            }
            case 1: {
                ((NowPlayingFragment)this.target).setElapsedTextNow();
                return;
            }
            case 0: {
                if (mediaMetadataCompat != null) {
                    mediaMetadataCompat.n.getLong("android.media.metadata.DURATION", 0L);
                }
                // The activity refreshes its own UI first. It then passes the same metadata
                // object, possibly null, to each relay in its sessionCallbacks list, so fragments
                // and dialogs kept there are updated through this one relay.
                final MainActivity activity = (MainActivity)this.target;
                activity.refreshPlaybackUi();
                for (final SessionCallbackRelay relay : (ArrayList<SessionCallbackRelay>)activity.sessionCallbacks) {
                    relay.onMetadataChanged(mediaMetadataCompat);
                }
                return;
            }
            default: {
                MediaDescriptionCompat description;
                if (mediaMetadataCompat != null) {
                    description = mediaMetadataCompat.a();
                }
                else {
                    description = null;
                }
                final L_2 dialog = (L_2)this.target;
                dialog.Y = description;
                dialog.i();
                dialog.m();
                return;
            }
        }
    }
    
    public void onPlaybackStateChanged(final PlaybackStateCompat playbackStateCompat) {
        switch (this.discriminator) {
            case 2: {
                final androidx.mediarouter.app.q_2 dialog = (androidx.mediarouter.app.q_2)this.target;
                // Stores the state exactly as given, null included, before the redraw.
                dialog.i0 = playbackStateCompat;
                dialog.r(false);
                return;
            }
            case 1: {
                ((NowPlayingFragment)this.target).setElapsedTextNow();
                return;
            }
            case 0: {
                // This target needs a non-null state, because the field read throws on null before
                // anything is refreshed or forwarded.
                final long stateValue = playbackStateCompat.o;
                final MainActivity activity = (MainActivity)this.target;
                activity.refreshPlaybackUi();
                for (final SessionCallbackRelay relay : (ArrayList<SessionCallbackRelay>)activity.sessionCallbacks) {
                    relay.onPlaybackStateChanged(playbackStateCompat);
                }
                return;
            }
            // Other targets ignore playback-state changes.
            default: {
                return;
            }
        }
    }
    
    @Override
    public final void binderDied() {
        // Reports the remote session's death as message 8 through the handler; if no handler is
        // set, the report is dropped.
        this.postMessage(8, null, null);
    }
    
    public final void onPlaybackStateSync(final PlaybackStateCompat playbackStateCompat) {
    }
    
    public void unregisterSession() {
        // Only targets 2 and 3 hold a controller to detach. The field is nulled after
        // unregistering, so a second call finds null and does nothing.
        switch (this.discriminator) {
            case 2: {
                final androidx.mediarouter.app.q_2 dialog = (androidx.mediarouter.app.q_2)this.target;
                if (dialog.g0 != null) {
                    dialog.g0.unregisterCallback(dialog.h0);
                    dialog.g0 = null;
                }
                return;
            }
            case 3: {
                final L_2 dialog = (L_2)this.target;
                if (dialog.W != null) {
                    dialog.W.unregisterCallback(dialog.X);
                    dialog.W = null;
                }
                return;
            }
            default: {
                return;
            }
        }
    }
    
    public final void onSessionDestroyed() {
    }
    
    public final void postMessage(final int what, final Object obj, final Bundle data) {
        // The field is read into a local before the null check. Each message carries what and obj,
        // and data is attached even when it is null.
        final Handler handler = this.mediaSessionHandler;
        if (handler != null) {
            final Message obtainMessage = handler.obtainMessage(what, obj);
            obtainMessage.setData(data);
            obtainMessage.sendToTarget();
        }
    }
    
    public final void setHandler(final Handler handler) {
        // A null handler tears the relay down: flag a on the current handler is cleared and all
        // its pending messages are removed before the field is nulled, so no queued event reaches
        // the relay afterwards.
        if (handler == null) {
            final android.support.v4.media.session.f_2 mediaSessionHandler = this.mediaSessionHandler;
            if (mediaSessionHandler != null) {
                mediaSessionHandler.a = false;
                mediaSessionHandler.removeCallbacksAndMessages(null);
                this.mediaSessionHandler = null;
            }
            return;
        }
        (this.mediaSessionHandler = new android.support.v4.media.session.f_2(this, handler.getLooper())).a = true;
    }
}
