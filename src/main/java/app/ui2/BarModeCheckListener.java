/*
 * Saves a bar visibility mode when a switch changes: the volume bar when kind is 0, the seek bar
 * otherwise. The switch toggles only the now-playing part, and whether the stored mode also shows
 * the bar elsewhere is kept.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import java.util.ArrayList;

import app.editing.PrefsEditor;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;

public final class BarModeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public BarModeCheckListener(int kind) {
		this.kind = kind;
	}
	@Override
	public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
		String mode = "Nowhere";
		String exceptNowPlaying = "EverywhereExceptNowPlaying";
		switch (kind) {
			case 0: {
			{
			ArrayList options = NowPlayingOptionsFragment.instances;
			PrefsEditor editor = Prefs.store(button.getContext()).edit();
			String current = ((DeviceProtectedPreferences) editor.store).preferences.getString("pref_key_volume_bar", "NowPlaying");
			// An unset key reads as NowPlaying. If the mode does not cover other screens, checked
			// gives NowPlaying and unchecked gives Nowhere; if it does, checked gives Everywhere
			// and unchecked gives EverywhereExceptNowPlaying.
			if (!current.equals("Everywhere") && !current.equals("EverywhereExceptNowPlaying")) {
				if (checked) {
					mode = "NowPlaying";
				}
			} else {
				mode = checked ? "Everywhere" : exceptNowPlaying;
			}
			((SharedPreferences.Editor) editor.editor).putString("pref_key_volume_bar", mode);
			editor.apply();
			break;
		}
			}
			default: {
			{
			ArrayList options = NowPlayingOptionsFragment.instances;
			PrefsEditor editor = Prefs.store(button.getContext()).edit();
			String current = ((DeviceProtectedPreferences) editor.store).preferences.getString("pref_key_seek_bar", "NowPlaying");
			// The same mapping as the volume case, applied to the seek bar key.
			if (!current.equals("Everywhere") && !current.equals("EverywhereExceptNowPlaying")) {
				if (checked) {
					mode = "NowPlaying";
				}
			} else {
				mode = checked ? "Everywhere" : exceptNowPlaying;
			}
			((SharedPreferences.Editor) editor.editor).putString("pref_key_seek_bar", mode);
			editor.apply();
			break;
		}
			}
		}
	}
}
