/*
 * Handles a pick from an equalizer preset popup for one of two hosts, chosen by which constructor
 * ran. Kind 0 writes the preset's gains into each band's seek bar and stores the name on the
 * VolumeStepsDialogFragment. Kind 1 turns the equalizer switch on and selects the preset through
 * EqualizerSettings. In both, position 0 stands for no preset (null), the chosen item text is
 * copied onto a button, and the popup is dismissed.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.playback.EqualizerSettings;

public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final androidx.fragment.app.w_2 host;
    public final android.view.View anchor;
    public final android.widget.ArrayAdapter adapter;
    public final android.view.View container;
    public final androidx.appcompat.widget.G0_2 popup;

    /**
     * Sets kind 0; anchor holds the view containing the band container.
     */
    public ItemClickListener(VolumeStepsDialogFragment fragment, View sv, ArrayAdapter adapter, View container, androidx.appcompat.widget.G0_2 popup) {
        kind = 0;
        host = fragment;
        anchor = sv;
        this.adapter = adapter;
        this.container = container;
        this.popup = popup;
    }

    /**
     * Sets kind 1. vg is stored as container and the container argument as anchor, so the roles
     * are the reverse of the first constructor's.
     */
    public ItemClickListener(EqualizerFragment fragment, ViewGroup vg, ArrayAdapter adapter, View container, androidx.appcompat.widget.G0_2 popup) {
        kind = 1;
        host = fragment;
        this.container = vg;
        this.adapter = adapter;
        anchor = container;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ((VolumeStepsDialogFragment) host).getClass();
                // Position 0 becomes null and is passed to getPresetGains as is.
                String presetName = position == 0 ? null : (String) adapter.getItem(position);
                ViewGroup mainContainer = anchor.findViewById(R.id.eq_band_container);
                int[] gains = EqualizerSettings.getInstance(anchor.getContext()).getPresetGains(presetName);
                // gains must have at least as many entries as band rows. Each progress is the gain
                // plus 150, so -150 becomes 0 and 0 becomes 150.
                for (int i = 0; i < mainContainer.getChildCount(); i++) {
                    View itemView = mainContainer.getChildAt(i);
                    SeekBar seekBar = itemView.findViewById(R.id.generic_seek);
                    seekBar.setProgress(gains[i] + 150);
                }
                ((VolumeStepsDialogFragment) host).presetName = presetName;
                ((TextView) container.findViewById(R.id.equalizer_selector_button)).setText((CharSequence) adapter.getItem(position));
                // The name is stored and the label updated before dismissing; the label shows the
                // item text even for position 0.
                popup.dismiss();
                return;
            }
            default: {
                ((EqualizerFragment) host).getClass();
                // Same null mapping for position 0, here passed to selectPreset.
                String preset = position == 0 ? null : (String) adapter.getItem(position);
                Context context = ((ViewGroup) container).getContext();
                CompoundButton enableCheck = ((ViewGroup) container).findViewById(R.id.eq_is_on);
                // The listener is removed first so forcing the switch on does not run the old
                // listener. A fresh SettingToggleListener is then attached.
                enableCheck.setOnCheckedChangeListener(null);
                enableCheck.setChecked(true);
                enableCheck.setOnCheckedChangeListener(new SettingToggleListener());
                EqualizerSettings eqSettings = EqualizerSettings.getInstance(context);
                eqSettings.selectPreset(preset);
                ((TextView) anchor.findViewById(R.id.preset_save_new)).setText((CharSequence) adapter.getItem(position));
                // Dismissed last, after the preset and label are updated.
                popup.dismiss();
                break;
            }
        }
    }
}
