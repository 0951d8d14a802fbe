/*
 * Runs one of ten click actions chosen by kind: saving the alarm volume step, the ads format or
 * the prebuffering time from a popup, selecting a tile, replacing station artwork, opening a group
 * name dialog or a move-to-group dialog, adding a favorite, setting the alarm station, or starting
 * playback. The four Object fields hold different values for each kind, and each case casts them
 * to the types it needs. A caller must therefore put matching objects in matching slots, or the
 * click throws ClassCastException. Most cases end by dismissing the popup or window they were
 * given.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.Preference;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;
import java.util.List;

import app.editing.PrefsEditor;
import app.model.AlarmSettings;
import app.model.ItemGroup;
import app.model.Station2;
import app.model.TreeNode;
import app.playback.Billing;
import app.playback.StationRepository;
import app.prefs.Prefs;
import ui.TileView;

public final class ActionClickListener3 implements android.view.View.OnClickListener {
	public final int kind;
	public final Object primary;
	public final Object popup;
	public final Object target;
	public final Object extra;
	/**
	 * Fixed to kind 3: the models list goes in target and the view whose size labels are refreshed
	 * goes in extra.
	 */
	public ActionClickListener3(ItemListFragment fragment, android.widget.PopupWindow popup, java.util.ArrayList models, View extra) {
		this.kind = 3;
		this.primary = fragment; this.popup = popup; this.target = models; this.extra = extra;
	}
	/**
	 * The arguments come in the order primary, target, extra, popup, kind, which differs from the
	 * order the fields are declared in.
	 */
	public ActionClickListener3(Object primary, Object target, Object extra, Object popup, int kind) {
		this.kind = kind; this.primary = primary; this.target = target; this.extra = extra; this.popup = popup;
	}
	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0: {
			{
			final AlarmClockEditFragment fragment = (AlarmClockEditFragment) primary;
			android.widget.SeekBar seekBar = (android.widget.SeekBar) target;
			android.view.View valueText = (android.view.View) extra;
			android.widget.PopupWindow backgroundPopup = (android.widget.PopupWindow) popup;
			AlarmSettings settings = fragment.alarm;
			Context context = view.getContext();
			int progress = seekBar.getProgress();
			// Memory keeps the raw slider progress, but the stored value is shifted down by five,
			// so a progress of 8 is saved as 3.
			settings.volumeStep = progress;
			Prefs.of(context).preferences.edit().putInt(settings.prefKey("alarmVolumeStep"), progress - 5).apply();
			fragment.updateHourLabel(valueText, AlarmSettings.stepToVolume(fragment.alarm.volumeStep));
			backgroundPopup.dismiss();
			break;
		}
			}
			case 1: {
			{
			SettingsFragment fragment = (SettingsFragment) primary;
			// When the first radio button is checked nothing is written; a non-premium user is
			// sent to the now-playing screen, while a premium one only sees the popup close.
			if (((AppCompatRadioButton) target).isChecked()) {
			if (!Billing.isPremium(view.getContext())) {
			((MainActivity) fragment.Q()).showNowPlaying();
		}
		} else {
			// Otherwise the stored format is 1 when the extra button is checked and 0 when it is
			// not.
			int value = ((AppCompatRadioButton) extra).isChecked() ? 1 : 0;
			PrefsEditor editor = Prefs.store(view.getContext()).edit();
			((SharedPreferences.Editor) editor.editor).putInt("pref_key_ads_format", value);
			editor.apply();
		}
			((android.widget.PopupWindow) popup).dismiss();
			break;
		}
			}
			case 2: {
			{
			final SettingsFragment fragment = (SettingsFragment) primary;
			int progress = ((android.widget.SeekBar) target).getProgress();
			// The slider starts at zero, so progress 0 is saved and shown as 1 second, and
			// progress 4 as 5 seconds.
			int value = progress + 1;
			String text = fragment.W().getQuantityString(R.plurals.Nseconds, value, new Object[]{Integer.valueOf(value)});
			((androidx.preference.Preference) extra).v(text);
			PrefsEditor editor = Prefs.store(fragment.S()).edit();
			((SharedPreferences.Editor) editor.editor).putInt("pref_prebuffering_duration", value);
			editor.apply();
			((android.widget.PopupWindow) popup).dismiss();
			break;
		}
			}
			case 3: {
			{
			final ItemListFragment fragment = (ItemListFragment) primary;
			final ui.TileView tile = (ui.TileView) view;
			boolean handled = true;
			// A tile is selected only when it is not already checked and c0() returns true; in
			// every other case the popup closes instead, and the size labels are refreshed in both
			// outcomes, always with true.
			if (!tile.icon.checked && fragment.c0()) {
			fragment.selectTile(view.getContext(), (java.util.ArrayList) target, tile, true);
} else ((android.widget.PopupWindow) popup).dismiss();
			fragment.updateSizeLabels((android.view.View) extra, handled);
			break;
}
			}
			case 4: {
		final UserStationEditFragment fragment = (UserStationEditFragment) primary;
		// The stored artwork is dropped, the change is flagged, and a bitmap drawn from the edit
		// field's text is shown in its place; in this kind the popup slot holds an ImageView that
		// gets hidden, not a window.
		fragment.artwork = null;
		fragment.imageChanged = true;
		Bitmap bitmap = Station2.createTextBitmap(((EditText) extra).getText().toString());
		((ImageView) target).setImageBitmap(bitmap);
		((ImageView) popup).setVisibility(View.GONE);
		((ImageView) target).requestFocus();
		break;
	}
	case 5: {
		final PopupWindow window = (androidx.appcompat.widget.A_2) primary;
		i1.s_2 builder = new i1.s_2(view.getContext());
		ItemGroup group = (ItemGroup) target;
		i.f_2 params = (i.f_2) builder.o;
		// The group's title serves both as the dialog title and as the starting text of the input
		// field.
		final String groupName = (String) (params.d = group.title);
		params.k = true;
		// the inflated layout becomes the dialog's content view
		TextView input = (EditText) (params.p = (ViewGroup) ((LayoutInflater) extra).inflate(R.layout.string_input, null))
				.findViewById(R.id.inputText);
		input.setText(groupName);
		// Save passes the input, the fragment from the popup slot and the group to a kind-5
		// ConfirmDialogListener; the popup window is dismissed before the dialog is shown.
		builder.e(R.string.Save, new ConfirmDialogListener(input, (ItemListFragment) popup, group, 5));
		Dialog dialog = builder.a();
		window.dismiss();
		dialog.show();
		break;
	}
	case 6: {
		final PopupWindow window = (androidx.appcompat.widget.A_2) primary;
		Context context = view.getContext();
		ItemListFragment fragment = (ItemListFragment) target;
		java.util.List models = (java.util.List) extra;
		final TreeNode root = fragment.buildItems(context, models);
		ItemGroup group = (ItemGroup) popup;
		java.util.List<TreeNode> nodes = fragment.filterItems(view.getContext(), models, group.title);
		// The root node, when there is one, goes first so that dialog positions line up with the
		// nodes list handed to the listener.
		if (root != null) nodes.add(0, root);
		CharSequence[] items = new CharSequence[nodes.size()];
		int index = 0;
		// index++ has already run when the test is read, so index is 1 on the first entry: with a
		// root and two groups the labels are the Move string followed by the two node tags.
		for (TreeNode node : nodes) items[index++] = index == 1 && root != null ? view.getContext().getString(R.string.Move) : node.tag;
		i1.s_2 builder = new i1.s_2(view.getContext());
		builder.f(R.string.MoveToGroup);
		i.f_2 params = (i.f_2) builder.o;
		params.k = true;
		ActionClickListener2 listener = new ActionClickListener2(fragment, group, models, nodes, 4);
		params.m = items;
		params.o = listener;
		Dialog dialog = builder.a();
		window.dismiss();
		dialog.show();
		break;
	}
	case 7: {
		final PopupWindow window = (androidx.appcompat.widget.A_2) primary;
		MainActivity activity = (MainActivity) target;
		// The flash, which plays twice because of a repeat count of 1, and the favorites save run
		// only when the station was actually added; the window closes either way.
		boolean added = StationRepository.getInstance(activity).addToFavorites(activity, (Station2) extra, null);
		if (added) {
			android.view.View favoriteTile = activity.findViewById(R.id.FavoriteTile);
			if (favoriteTile != null) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.append_option_flash);
				anim.setRepeatCount(1);
				favoriteTile.startAnimation(anim);
			}
			((StationRepository) popup).saveFavorites(activity, true);
		}
		window.dismiss();
		break;
	}
	case 8: {
		final PopupWindow window = (androidx.appcompat.widget.A_2) primary;
		Station2 station = (Station2) popup;
		AlarmSettings settings = (AlarmSettings) target;
		MainActivity activity = (MainActivity) extra;
		settings.setStationId(activity, station.stationId);
		String message = activity.getString(R.string.StationSetForAlarm, station.name);
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		window.dismiss();
		break;
	}
	default: {
		final PopupWindow window = (androidx.appcompat.widget.A_2) primary;
		((MainActivity) target).startPlayback((Station2) extra, (java.util.ArrayList) popup, 1, true, true, false, false, 142);
		window.dismiss();
		break;
	}
}
	}
}
