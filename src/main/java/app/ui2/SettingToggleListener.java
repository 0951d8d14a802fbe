/*
 * Passes each change of the equalizer on/off switch to the shared EqualizerSettings instance,
 * obtained through the button's context.
 */
package app.ui2;

import android.content.Context;
import android.widget.CompoundButton;

import app.playback.EqualizerSettings;

/**
 * Passes the equalizer switch state to the equalizer settings.
 */
public final class SettingToggleListener
        implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        EqualizerSettings eqSettings = EqualizerSettings.getInstance(btn.getContext());
        Context ctx = btn.getContext();
        eqSettings.setEnabled(ctx, isChecked);
    }
}
