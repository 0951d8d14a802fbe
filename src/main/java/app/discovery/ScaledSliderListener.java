package app.discovery;

import app.playback.StationPlayer;

import slider.SliderListener;

/**
 * Slider listener that multiplies the slider value by scale before setting remote volume.
 */
public final class ScaledSliderListener extends SliderListener {

	public final int scale;

	public ScaledSliderListener(final int tag, final int avgPosition, final int scale) {
		super(2, tag, null, avgPosition);
		this.scale = scale;
	}

	@Override
	public final void onSeek(int value) {
		// Does nothing when no remote route is active.
		PlayerController route = StationPlayer.remoteRoute;
		if (route != null) route.setPlayerVolume(value * scale);
	}

	@Override
	public final void onProgress(int value) {
		PlayerController route = StationPlayer.remoteRoute;
		if (route != null) route.seekTo(value);
	}
}
