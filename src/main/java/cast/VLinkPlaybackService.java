package cast;

import androidx.media.VolumeProviderCompat;

import android.os.Bundle;

import app.discovery.AdjustListener;
import app.discovery.VolumeCallback;
import app.discovery.PlaybackService2;

import app.playback.StationPlayer;

import app.model.Station2;

/**
 * Playback service for VLink devices, which have a fixed volume scale and a notification shown as
 * soon as the service is created.
 */
public final class VLinkPlaybackService extends PlaybackService2 {

    @Override
    public final void onCreate() {
        super.onCreate();

        ensureSession();

        // The provider is set up once in onCreate with fixed parameters, so handleVolumeInfo can
        // assume volumeProvider is never null.
        VolumeProviderCompat provider = new AdjustListener(2, 10, null, volume);
        provider.callback = new VolumeCallback(13);

        this.volumeProvider = provider;
        mediaSession.w(provider);
        mediaSession.r(true);

        StationPlayer.loadPreferences(this);
        Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this);
        // The notification is shown straight away from the saved station and source.
        showNotification(currentStation, StationPlayer.currentSource);
    }

    @Override
    public final boolean isPlaybackActive() {
        return true;
    }

    @Override
    public final int getNotificationId() {
        return 3;
    }

    @Override
    public final void handleVolumeInfo(Bundle data) {
        // Incoming volume is ten times the provider's scale. For example, 70 becomes position 7, and
        // the integer division drops any remainder.
        this.volume = data.getInt("v") / 10;
        volumeProvider.setCurrentVolume(volume);
    }
}
