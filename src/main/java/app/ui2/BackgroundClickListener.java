/*
 * Handles two now-playing option buttons: mode 0 calls the fragment's D0, and any other mode
 * resets npBgColor to 0 and redraws the background through updateBackgroundImage.
 */
package app.ui2;

import android.view.View;

import app.prefs.Prefs;

public final class BackgroundClickListener implements View.OnClickListener {

	public final int mode;
	public final NowPlayingOptionsFragment fragment;

	public BackgroundClickListener(NowPlayingOptionsFragment parent, int i) {
		this.mode = i;
		this.fragment = parent;
	}

	@Override
	public void onClick(final View v) {
		NowPlayingOptionsFragment frag;
		switch (this.mode) {
			case 0: {
				frag = this.fragment;
				frag.D0();
				break;
			}
			default: {
				frag = this.fragment;
				Prefs.get(v.getContext()).prefs.edit().putInt("npBgColor", 0).apply();
				NowPlayingOptionsFragment.updateBackgroundImage(frag.T);
				break;
			}
		}
	}
}
