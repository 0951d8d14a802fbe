/*
 * Wraps one route object for volume control, reading and changing its volume through the route. It
 * also keeps a local override in volume, which getVolume reports instead while it is zero or more.
 * The mode changes only getStep, 1 for mode 0 and 10 otherwise; every other method does the same
 * in both modes.
 */
package app.discovery;

import app.playback.NotifyListenersTask;

import s0.B_2;

public final class PlayerController {

	public final B_2 player;
	public final int mode;
	/**
	 * Optional listener that setVolume notifies; while it is null, nothing is notified.
	 */
	public NotifyListenersTask route;
	/**
	 * -1 means no local volume override, so the route's own volume is reported.
	 */
	public int volume;

	public PlayerController(final B_2 player, final int mode) {
		this.mode = mode;
		route = null;
		volume = -1;
		this.player = player;
	}

	public final void requestUpdateVolume(final int delta) {
		switch (mode) {
			case 0: {
				player.k(delta);
				break;
			}
			default: {
				player.k(delta);
			}
		}
	}

	public final int getVolumeMax() {
		switch (mode) {
			case 0: {
				return player.q;
			}
			default: {
				return player.q;
			}
		}
	}

	public final int getVolume() {
		switch (mode) {
			case 0: {
				// With volume 40 this returns 40; with -1 it returns player.p.
				return (volume < 0) ? player.p : volume;
			}
			default: {
				return (volume < 0) ? player.p : volume;
			}
		}
	}

	public final int getStep() {
		switch (mode) {
			case 0: {
				return 1;
			}
			default: {
				return 10;
			}
		}
	}

	/**
	 * Stores a local volume override and tells the listener, without setting the route's volume.
	 */
	public final void setVolume(final int volume) {
		switch (mode) {
			case 0: {
				this.volume = volume;
				final var route = this.route;
				if (route != null) route.notifyListeners();
				break;
			}
			default: {
				this.volume = volume;
				final var route = this.route;
				if (route != null) route.notifyListeners();
			}

		}
	}

	public final void setPlayerVolume(final int volume) {
		switch (mode) {
			case 0: {
				player.j(volume);
				break;
			}
			default: {
				player.j(volume);
			}
		}
	}
}
