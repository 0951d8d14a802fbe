package app.discovery;

import app.playback.NotifyListenersTask;

import s0.B_2;

/**
 * Wraps a route player; mode 0 and other modes differ only in the step size.
 */
public final class PlayerController {

	public final B_2 player;
	public final int mode;
	public NotifyListenersTask route;
	/**
	 * -1 means no local position override, so the player's own value is reported.
	 */
	public int position;

	public PlayerController(final B_2 player, final int mode) {
		this.mode = mode;
		route = null;
		position = -1;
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

	public final int getLength() {
		switch (mode) {
			case 0: {
				return player.q;
			}
			default: {
				return player.q;
			}
		}
	}

	public final int getPosition() {
		switch (mode) {
			case 0: {
				return (position < 0) ? player.p : position;
			}
			default: {
				return (position < 0) ? player.p : position;
			}
		}
	}

	/**
	 * Mode 0 steps by 1, any other mode by 10.
	 */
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
	 * Stores a local override and tells the listener, without seeking the player.
	 */
	public final void setPosition(final int usec) {
		switch (mode) {
			case 0: {
				position = usec;
				final var route = this.route;
				if (route != null) route.notifyListeners();
				break;
			}
			default: {
				position = usec;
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
