package cast;

import app.prefs.Prefs;

import androidx.media.VolumeProviderCompat;

import android.os.Bundle;

import app.discovery.PlaybackService2;
import app.discovery.ScaledVolumeProvider;
import app.discovery.ScaledVolumeCallback;

/**
 * Playback service for UPnP renderers, whose volume arrives in device units with a device-specific
 * step.
 */
public final class UPnPPlaybackService extends PlaybackService2 {
    @Override
    public final void handleVolumeInfo(Bundle data) {
        this.volume = data.getInt("v");
        int maxVolume = data.getInt("mv"), volumeStep = data.getInt("vs");

        if (volumeProvider == null) {
            // The provider is built lazily on the first volume report, because its range depends on
            // that report. For example, a maximum of 100 with step 5 gives 20 positions.
            VolumeProviderCompat provider = new ScaledVolumeProvider(maxVolume / volumeStep, volume, volumeStep);
            provider.callback = new ScaledVolumeCallback(volumeStep);
            this.volumeProvider = provider;
            mediaSession.w(provider);
            mediaSession.r(true);
        }
        // The provider works in steps, not raw units, so the raw volume is divided by the step. With
        // step 5, a raw value of 35 shows position 7.
        volumeProvider.setCurrentVolume(volume / volumeStep);
    }

    @Override
    public final boolean isPlaybackActive() {
        // State 2 counts as inactive and every other state as active.
        return Prefs.from(this).getState() != 2;
    }

    @Override
    public final int getNotificationId() {
        return 2;
    }
}
