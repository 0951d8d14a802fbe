package app.discovery;

import items.ItemListener;

import app.playback.StationPlayer;

import slider.SliderListener;

/**
 * Item listener that scales the slider progress into a remote route position.
 */
public final class ScaledItemListener extends ItemListener {

	public final int scale;

	public ScaledItemListener(final int scale) {
		super(13);
		this.scale = scale;
	}

	@Override
	public final void onItem(SliderListener view) {
		PlayerController route = StationPlayer.remoteRoute;
		// Example: progress 12 with scale 1000 sets position 12000.
		if (route != null) route.setPosition(view.progress * scale);
	}
}
