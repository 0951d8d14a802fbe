/*
 * A volume provider for the remote route: absolute sets go to setPlayerVolume after multiplying by
 * scale. Step requests pass their direction to requestUpdateVolume without scaling. Both methods
 * read StationPlayer.remoteRoute at the moment they are called.
 */
package app.discovery;

import app.playback.StationPlayer;

import androidx.media.VolumeProviderCompat;

/**
 * Remote volume provider that multiplies the volume by scale before setting the route's volume.
 */
public final class ScaledVolumeProvider extends VolumeProviderCompat {

	public final int scale;

	public ScaledVolumeProvider(final int maxVolume, final int currentVolume, final int scale) {
		super(2, maxVolume, null, currentVolume);
		this.scale = scale;
	}

	@Override
	public final void onSetVolumeTo(int volume) {
		// Does nothing when no remote route is active.
		PlayerController route = StationPlayer.remoteRoute;
		// For example, volume 7 with scale 10 sends 70.
		if (route != null) route.setPlayerVolume(volume * scale);
	}

	@Override
	public final void onAdjustVolume(int direction) {
		PlayerController route = StationPlayer.remoteRoute;
		if (route != null) route.requestUpdateVolume(direction);
	}
}
