package cast;

import app.prefs.Prefs;

import androidx.media.VolumeProviderCompat;

import android.os.Bundle;

import app.discovery.PlaybackService2;
import app.discovery.ScaledSliderListener;
import app.discovery.ScaledItemListener;

/**
 * Playback service for UPnP renderers, whose volume arrives in device units with a device-specific
 * step.
 */
public final class UPnPPlaybackService extends PlaybackService2 {
    @Override
    public final void handleVolumeInfo(Bundle data) {
        this.serviceMode = data.getInt("v");
        int maxVolume = data.getInt("mv"), volumeStep = data.getInt("vs");

        if (sessionManager == null) {
            // The provider is built lazily on the first volume report, because its range depends on
            // that report. For example, a maximum of 100 with step 5 gives 20 positions.
            VolumeProviderCompat volumeProvider = new ScaledSliderListener(maxVolume / volumeStep, serviceMode, volumeStep);
            volumeProvider.callback = new ScaledItemListener(volumeStep);
            this.sessionManager = volumeProvider;
            mediaSession.w(volumeProvider);
            mediaSession.r(true);
        }
        // The provider works in steps, not raw units, so the raw volume is divided by the step. With
        // step 5, a raw value of 35 shows position 7.
        sessionManager.setCurrentVolume(serviceMode / volumeStep);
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
