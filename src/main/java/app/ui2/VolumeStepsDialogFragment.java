/*
 * Bottom sheet showing the equalizer gain for each band: the live bands when no preset is
 * selected, otherwise the selected preset's gains. i0 captures the preset name and bands from
 * EqualizerSettings before j0 builds the view. j0 builds one seek bar row per band, with a value
 * label and a frequency label. The seek bars report to ProgressSeekListener and the bottom button
 * to ActionClickListener.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.p_2;

import com.solnera.vradio.R;

import app.playback.EqualizerSettings;
import app.ui.ActionClickListener;
import app.ui.ProgressSeekListener;

public final class VolumeStepsDialogFragment extends p_2 {
    /**
     * Preset selected when the sheet was created; null means the live bands are shown.
     */
    public String presetName;
    public int[]  defaultSteps;

    /**
     * With no preset the generic title is shown. Otherwise the current preset name is reread from
     * EqualizerSettings rather than taken from the field, so a later rename is reflected.
     */
    public void bindPresetLabel(View root) {
        Context  context     = root.getContext();
        TextView presetLabel = root.findViewById(R.id.eq_sub_title);

        if (presetLabel != null) {
            presetLabel.setText(
                presetName == null
                    ? context.getString(R.string.eq_volume_steps_title)
                    : EqualizerSettings.getInstance(context).presetName
            );
        }
    }

    @Override
    public Dialog F0(Bundle savedInstanceState) {
        return new SettingsDialog(this, w0(), p0, 1);
    }

    @Override
    public void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);

        if (savedInstanceState != null)
            E0(false, false);
        EqualizerSettings equalizer = EqualizerSettings.getInstance(w0());
        presetName   = equalizer.presetName;
        defaultSteps = equalizer.bands;
    }

    @Override
    public View j0(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        Context inflaterContext = inflater.getContext();
        View    root            = inflater.inflate(R.layout.sheet_volume_steps, container);

        bindPresetLabel(root);
        root.findViewById(R.id.equalizer_selector_button)
            .setOnClickListener(new ButtonClickListener2(this, 1, root));

        ((TextView) root.findViewById(R.id.eq_volume_boost_steps))
            .setText(inflaterContext.getString(R.string.eq_volume_boost_steps_title, 15));
        ((TextView) root.findViewById(R.id.eq_volume_zero_step))
            .setText(inflaterContext.getString(R.string.eq_volume_boost_steps_title,  0));
        ((TextView) root.findViewById(R.id.eq_volume_cut_steps))
            .setText(inflaterContext.getString(R.string.eq_volume_boost_steps_title,  -15));

        Context       context = root.getContext();
        ViewGroup     viewGroup = root.findViewById(R.id.eq_band_container);
        // Existing rows are cleared so each build produces exactly one row per band.
        viewGroup.removeAllViews();
        LayoutInflater stepInflater = LayoutInflater.from(context);
        int[]         steps;

        if (presetName == null) {
            steps = defaultSteps;
        } else {
            EqualizerSettings equalizerSettings = EqualizerSettings.getInstance(context);
            steps = equalizerSettings.getPresetGains(presetName);
        }

        for (int i = 0; i < steps.length; i++) {
            View sub = stepInflater.inflate(R.layout.generic_single_seek, viewGroup, false);
            SeekBar seekBar = sub.findViewById(R.id.generic_seek);
            // Gains are offset by 150 so the bar's range starts at 0. A gain of -35 becomes
            // progress 115 and is labelled -3.5 below, which fits the 15 to -15 scale labels.
            seekBar.setProgress(steps[i] + 150);
            seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 1, root));
            // The band index is stored as the tag so each bar can be matched to its band.
            seekBar.setTag(i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                seekBar.setLayoutParams(
                    new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                );
            viewGroup.addView(sub);
            ((TextView) sub.findViewById(R.id.eq_value_label))
                .setText(context.getString(R.string.eq_value_tile, steps[i] / 10f));
            // FREQUENCIES is indexed by band, so steps must not be longer than it. Frequencies
            // above 1000 are shown divided by 1000 with the thousand format, so 3600 becomes 3.6;
            // exactly 1000 uses the smaller format.
            int   frequency = EqualizerSettings.FREQUENCIES[i];
            float value     = frequency;

            if (frequency > 1000) {
                value /= 1000;
            }

            ((TextView) sub.findViewById(R.id.eq_band_label))
                .setText(context.getString(
                    frequency > 1000 ? R.string.eq_band_thousand_tile : R.string.eq_band_smaller_tile,
                    value
                ));
        }
        root.findViewById(R.id.dialog_bottom_button)
            .setOnClickListener(new ActionClickListener(this, 6));

        return root;
    }
}
