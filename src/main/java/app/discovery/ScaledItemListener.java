package app.discovery;

import app.playback.StationPlayer;

import androidx.media.VolumeProviderCompat;

/**
 * Volume callback that scales the provider's volume into a remote route position.
 */
public final class ScaledItemListener extends VolumeProviderCompat.Callback {

	public final int scale;

	public ScaledItemListener(final int scale) {
		super(13);
		this.scale = scale;
	}

	@Override
	public final void onVolumeChanged(VolumeProviderCompat volumeProvider) {
		PlayerController route = StationPlayer.remoteRoute;
		// Example: volume 12 with scale 1000 sets position 12000.
		if (route != null) route.setPosition(volumeProvider.getCurrentVolume() * scale);
	}
}
