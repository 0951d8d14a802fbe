/*
 * Builds an equalizer screen and keeps it in step with the shared EqualizerSettings instance. j0
 * inflates the screen, setupViews wires its controls and creates one slider row per stored band
 * gain, and the fragment joins EqualizerSettings.LISTENERS until k0 removes it. Each settings or
 * stream callback reads the settings again and refreshes the matching labels or sliders through
 * the static update helpers, which take the root view and do nothing when it is null. A band gain
 * is shown as slider progress gain + 150, and getBandLevels subtracts 150 to turn slider positions
 * back into gains.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.effects.StringUtils;
import app.playback.EqualizerSettings;
import app.playback.StationRepository;
import artwork.ArtworkListener;
import app.playback2.Screen;
import app.ui.ProgressSeekListener;

/**
 * Equalizer settings screen with band controls and preset management.
 */
public final class EqualizerFragment extends InsetFragment
        implements ArtworkListener {

    /**
     * Moves every band slider to its stored gain without rebuilding rows, so setupViews must
     * already have created one row, tagged with its index, for each entry of settings.bands.
     */
    public static void restoreBandSliders(View rootView) {
        Context context = rootView.getContext();
        EqualizerSettings settings = EqualizerSettings.getInstance(context);
        View bandContainer = rootView.findViewById(com.solnera.vradio.R.id.band_container);
        int[] gains = settings.bands;

        for (int i = 0; i < gains.length; i++) {
            // The tag is set on the SeekBar itself, so findViewWithTag returns the SeekBar, and
            // findViewById on it matches its own id and returns the same view.
            View bandView = bandContainer.findViewWithTag(i);
            SeekBar seekBar = bandView.findViewById(com.solnera.vradio.R.id.band_seek);
            // Progress is the gain shifted by 150: a gain of -150 gives 0, a gain of 0 gives 150
            // and a gain of 150 gives 300.
            seekBar.setProgress(gains[i] + 150);
        }
    }

    /**
     * Shows the stored device name when presetMode is 1 and the generic preset string for any
     * other mode.
     */
    public static void updatePresetLabel(View rootView) {
        if (rootView == null)
            return;

        Context context = rootView.getContext();
        EqualizerSettings eq = EqualizerSettings.getInstance(context);

        String label;
        if (eq.presetMode == 1) {
            label = eq.deviceName;
        } else {
            label = context.getString(com.solnera.vradio.R.string.preset);
        }

        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.preset)).setText(label);
    }

    public static void updateNameLabel(View rootView) {
        if (rootView == null)
            return;

        Context context = rootView.getContext();
        EqualizerSettings eq = EqualizerSettings.getInstance(context);

        String name = eq.presetName;
        // A null presetName falls back to the no_preset string, so the label is never left blank.
        if (name == null)
            name = context.getString(com.solnera.vradio.R.string.no_preset);

        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.preset_name)).setText(name);
    }

    /**
     * When autoMode is 1, shows the name of the station stored in autoSoundStationId, or
     * none_selected if no id is stored; any other mode shows the off string.
     */
    public static void updateEffectLabel(View rootView) {
        if (rootView == null)
            return;

        Context context = rootView.getContext();
        EqualizerSettings eq = EqualizerSettings.getInstance(context);

        String label;
        if (eq.autoMode == 1) {
            label = eq.autoSoundStationId == null
                    ? context.getString(com.solnera.vradio.R.string.none_selected)
                    : StationRepository.getInstance(context).getStation(context, eq.autoSoundStationId.intValue()).name;
        } else {
            label = context.getString(com.solnera.vradio.R.string.off);
        }
        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.preset_effect)).setText(label);
    }

    @Override
    public Screen getScreen() {
        return Screen.Equalizer;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.eq_root;
    }

    /**
     * Removes the fragment from EqualizerSettings.LISTENERS, undoing the add made in j0, so
     * settings callbacks stop reaching it.
     */
    @Override
    public void k0() {
        mCalled = true;
        EqualizerSettings.LISTENERS.remove(this);
    }

    /**
     * Rebuilds the controls for the new configuration by clearing controls_root, inflating
     * screen_equalizer into it again and running setupViews on it; nothing happens if T is null.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View rootView = T;
        if (rootView == null)
            return;

        ViewGroup visual = (ViewGroup) rootView.findViewById(com.solnera.vradio.R.id.controls_root);
        visual.removeAllViews();

        Context context = rootView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(com.solnera.vradio.R.layout.screen_equalizer, visual, true);
        setupViews(visual);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // The settings layout is the outer container, and the equalizer layout is added to it as a
        // child, so setupViews gets the container and looks up every control by id beneath it.
        ViewGroup parentView = (ViewGroup) inflater.inflate(com.solnera.vradio.R.layout.layout_settings,
                container, false);
        View child = inflater.inflate(com.solnera.vradio.R.layout.screen_equalizer, parentView, false);
        parentView.addView(child);
        setupViews(parentView);

        // Registration happens only after setupViews, so callbacks that look up views find them
        // already built.
        EqualizerSettings.LISTENERS.add(this);
        return parentView;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.equalizer);
    }

    @Override
    public void onStreamFinished() {
        updateEffectLabel(T);
    }

    @Override
    public void onStreamStarted() {
        updateEffectLabel(T);
    }

    /**
     * Refreshes the preset name and the sliders, then sets the on/off switch to the given state.
     */
    @Override
    public void onStreamReset(boolean isOn) {
        if (T == null)
            return;

        View rootView = T;
        updateNameLabel(rootView);
        restoreBandSliders(rootView);

        Checkable toggle
                = (Checkable) rootView.findViewById(com.solnera.vradio.R.id.eq_is_on);
        toggle.setChecked(isOn);
    }

    @Override
    public void onStreamRestarted() {
        View view = this.T;
        updatePresetLabel(view);
    }

    @Override
    public void onStreamStopped() {
        View rootView = this.T;
        updateNameLabel(rootView);
    }

    /**
     * Moves the eq_presets slider to the given level; setupViews first sets it from eq.cacheSize.
     */
    @Override
    public void onPlaybackEvent(int level) {
        View rootView = T;
        if (rootView == null)
            return;

        ((SeekBar) rootView.findViewById(com.solnera.vradio.R.id.eq_presets)).setProgress(level);
    }

    /**
     * Reacts to a settings change the same way onSettingsLoaded does: preset name first, then the
     * sliders.
     */
    @Override
    public void onSettingsChanged() {
        if (T == null)
            return;

        View rootView = T;
        updateNameLabel(rootView);
        restoreBandSliders(rootView);
    }

    /**
     * Reads the current band slider values and returns them as an array.
     */
    public int[] getBandLevels() {
        // Returns null when T is null; otherwise returns one value per band row, in the order the
        // rows were added.
        View rootView = T;
        if (rootView == null) return null;
        ViewGroup bandContainer = rootView.findViewById(com.solnera.vradio.R.id.band_container);

        int[] levels = new int[bandContainer.getChildCount()];
        for (int i = 0; i < bandContainer.getChildCount(); i++) {
            View bandView = bandContainer.getChildAt(i);
            SeekBar seekBar = bandView.findViewById(com.solnera.vradio.R.id.band_seek);
            // Reverses the +150 offset used when the slider is set, so progress 75 gives a gain of
            // -75.
            levels[i] = seekBar.getProgress() - 150;
        }

        return levels;
    }

    /**
     * Refreshes the preset name label and slider positions from the current settings.
     */
    @Override
    public void onSettingsLoaded() {
        View rootView = T;
        if (rootView == null) return;
        updateNameLabel(rootView);
        restoreBandSliders(rootView);
    }

    // region Initialization

    public void setupViews(ViewGroup rootView) {
        // The three SectionClickListener instances share this fragment and differ only in the
        // index they receive: 0 for preset_set, 1 for preset and 2 for preset_effect.
        rootView.findViewById(com.solnera.vradio.R.id.preset_set).setOnClickListener(new SectionClickListener(this, 0));

        Context context = rootView.getContext();
        EqualizerSettings eq = EqualizerSettings.getInstance(context);
        // cacheSize supplies both the starting position of the eq_presets slider and the number
        // shown in its percent label.
        int savedLevel = eq.cacheSize;

        rootView.findViewById(com.solnera.vradio.R.id.preset).setOnClickListener(new SectionClickListener(this, 1));
        rootView.findViewById(com.solnera.vradio.R.id.preset_effect).setOnClickListener(new SectionClickListener(this, 2));
        updatePresetLabel(rootView);
        updateEffectLabel(rootView);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new CenterScrollLayoutListener(rootView));

        CompoundButton button = (CompoundButton) rootView.findViewById(com.solnera.vradio.R.id.eq_is_on);
        // The switch is set before its change listener is attached, so setting the stored state
        // here does not call back into EqualizerSettings.setEnabled.
        button.setChecked(eq.enabled);

        rootView.findViewById(com.solnera.vradio.R.id.toggle_row).setOnClickListener(new ToggleClickListener2(button, 1));
        button.setOnCheckedChangeListener(new SettingToggleListener());

        TextView presetNum = (TextView) rootView.findViewById(com.solnera.vradio.R.id.eq_preset_number);
        // The label shows the level with a percent sign, so a stored level of 40 shows 40 followed
        // by that sign.
        presetNum.setText(context.getString(com.solnera.vradio.R.string.volume_percent, savedLevel, StringUtils.getPercentSign()));

        SeekBar presetSeekbar = (SeekBar) rootView.findViewById(com.solnera.vradio.R.id.eq_presets);
        presetSeekbar.setProgress(savedLevel);
        // The ProgressSeekListener gets presetNum, the label set just above, together with mode 2.
        presetSeekbar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 2, presetNum));

        updateNameLabel(rootView);

        View saveNew = rootView.findViewById(com.solnera.vradio.R.id.preset_save_new);
        // Only some layouts have preset_save_new, so the click listener is attached only when the
        // view exists.
        if (saveNew != null)
            saveNew.setOnClickListener(new ButtonClickListener2(this, 2, rootView));

        // dB scale labels
        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.upper_label)).setText(this.Y(com.solnera.vradio.R.string.db_format, 15));
        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.zero_label)).setText(this.Y(com.solnera.vradio.R.string.db_format, 0));
        ((TextView) rootView.findViewById(com.solnera.vradio.R.id.lower_label)).setText(this.Y(com.solnera.vradio.R.string.db_format, -15));

        CompoundButton toggle = (CompoundButton) rootView.findViewById(com.solnera.vradio.R.id.eq_is_on);
        ViewGroup bandContainer = (ViewGroup) rootView.findViewById(com.solnera.vradio.R.id.band_container);
        // Old rows are removed first, so calling setupViews again, as onConfigurationChanged does,
        // never leaves duplicate band rows.
        bandContainer.removeAllViews();

        context = rootView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        EqualizerSettings eqSettings = EqualizerSettings.getInstance(context);
        int[] gains = eqSettings.bands;

        for (int i = 0; i < gains.length; i++) {
            View bandView = inflater.inflate(com.solnera.vradio.R.layout.band_seek, bandContainer, false);
            SeekBar seekBar = (SeekBar) bandView.findViewById(com.solnera.vradio.R.id.band_seek);
            seekBar.setProgress(gains[i] + 150);
            // Every band slider gets its own ProgressSeekListener in mode 3, and each one is
            // handed the eq_is_on switch.
            seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 3, toggle));
            // The index tag is what restoreBandSliders uses to find this slider again.
            seekBar.setTag(i);
            // On API 23 and later each slider also gets LinearLayout parameters that fill its
            // parent in both directions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                seekBar.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bandContainer.addView(bandView);

            int gain = gains[i];
            TextView labels = (TextView) bandView.findViewById(com.solnera.vradio.R.id.band_gain);
            // The gain label shows a tenth of the stored gain, so a stored -75 shows -7.5 and 150
            // shows 15.0.
            labels.setText(this.Y(com.solnera.vradio.R.string.band_gain_format, gain / 10.0f));

            int freq = EqualizerSettings.FREQUENCIES[i];
            int resId;
            float displayValue;
            // Frequencies above 1000 use the second format with the value divided by 1000, so 2500
            // shows 2.5; 1000 and below use the first format unchanged, so 1000 stays 1000.
            if (freq > 1000) {
                resId = com.solnera.vradio.R.string.band_freq_hz2;
                displayValue = freq / 1000.0f;
            } else {
                resId = com.solnera.vradio.R.string.band_freq_hz1;
                displayValue = (float) freq;
            }

            TextView freqLabel = (TextView) bandView.findViewById(com.solnera.vradio.R.id.band_freq);
            freqLabel.setText(this.Y(resId, displayValue));
        }

        applyInsets(rootView);
    }

    // endregion
}
