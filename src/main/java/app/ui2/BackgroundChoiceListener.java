/*
 * Handles the three background choices in the now-playing options. Each mode writes its value to
 * the npBgImage preference, shows or hides the container, then refreshes the background image and
 * marks the chosen option through updateBackgroundColor.
 */
package app.ui2;

import android.view.View;

import com.solnera.vradio.MainActivity;

import app.media.effects.StringUtils;
import app.playback.Billing;
import app.station.db.DeviceProtectedPreferences;
import app.prefs.Prefs;

public final class BackgroundChoiceListener implements View.OnClickListener {

	/**
	 * Doubles as the stored npBgImage value: modes 0 and 1 write themselves, and any other mode
	 * writes 2 and hides the container.
	 */
	public final int mode;
	public final NowPlayingOptionsFragment fragment;
	public final View container;
	public final View optionsView;

	public BackgroundChoiceListener(NowPlayingOptionsFragment parent, View view, View parent2, int i) {
		this.mode = i;
		this.fragment = parent;
		this.container = view;
		this.optionsView = parent2;
	}

	@Override
	public void onClick(View v) {
		NowPlayingOptionsFragment frag;
		switch (this.mode) {
			default: {
				frag = this.fragment;
				Prefs.get(v.getContext()).prefs.edit().putInt("npBgImage", 2).apply();
				this.container.setVisibility(View.GONE);
				NowPlayingOptionsFragment.updateBackgroundImage(frag.T);
				NowPlayingOptionsFragment.updateBackgroundColor(this.optionsView, 2);
				break;
			}
			case 1: {
				frag = this.fragment;
				DeviceProtectedPreferences preferences = Prefs.get(v.getContext());
				// Users who are not premium get no change of setting; showNowPlaying is called on
				// the hosting MainActivity instead.
				if (!Billing.isPremium(v.getContext())) {
					((MainActivity) frag.Q()).showNowPlaying();
				} else {
					// The picker opens when this choice is already active or no image is stored:
					// with a saved image, the first tap reuses it and a second tap picks a new
					// one.
					if ((preferences.prefs.getInt("npBgImage", 0) == 1) || (StringUtils.loadNowPlayingImage(v.getContext()) == null)) {
						frag.launcher.launch("image/*");
					}
					preferences.prefs.edit().putInt("npBgImage", 1).apply();
					this.container.setVisibility(View.VISIBLE);
					NowPlayingOptionsFragment.updateBackgroundImage(frag.T);
					NowPlayingOptionsFragment.updateBackgroundColor(this.optionsView, 1);
				}
				break;
			}
			case 0: {
				frag = this.fragment;
				Prefs.get(v.getContext()).prefs.edit().putInt("npBgImage", 0).apply();
				this.container.setVisibility(View.VISIBLE);
				NowPlayingOptionsFragment.updateBackgroundImage(frag.T);
				NowPlayingOptionsFragment.updateBackgroundColor(this.optionsView, 0);
				break;
			}
		}
	}
}
