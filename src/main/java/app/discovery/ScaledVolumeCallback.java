/*
 * Sends the provider's current volume, multiplied by the scale given at construction, to
 * StationPlayer.remoteRoute through setVolume on every change.
 */
package app.discovery;

import app.playback.StationPlayer;

import androidx.media.VolumeProviderCompat;

/**
 * Volume callback that scales the provider's volume into the remote route's volume.
 */
public final class ScaledVolumeCallback extends VolumeProviderCompat.Callback {

	public final int scale;

	public ScaledVolumeCallback(final int scale) {
		super(13);
		this.scale = scale;
	}

	@Override
	public final void onVolumeChanged(VolumeProviderCompat volumeProvider) {
		// The static is read once so that the null check and the call use the same route.
		PlayerController route = StationPlayer.remoteRoute;
		// Example: volume 12 with scale 1000 sets volume 12000.
		if (route != null) route.setVolume(volumeProvider.getCurrentVolume() * scale);
	}
}
