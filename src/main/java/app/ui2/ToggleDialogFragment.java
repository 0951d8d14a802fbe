/*
 * A bottom sheet that chooses between one equalizer preset for every output and a preset per
 * output. onCreateView checks the button that matches EqualizerSettings.presetMode, where 1 means
 * per output. Unless Billing.isPremium, it disables the per-output choice and shows the purchase
 * link. The start button's listener gets the per-output button so it can read the choice. A sheet
 * recreated from saved state is closed in i0 instead of being rebuilt.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solnera.vradio.R;

import app.playback.Billing;
import app.playback.EqualizerSettings;
import app.ui.ActionClickListener;

/**
 * Bottom sheet for the equalizer preset mode: one preset for every output, or a preset kept for
 * each output device; the second needs billing.
 */
public final class ToggleDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return new SettingsDialog(this, w0(), this.p0, 2);
    }

    @Override
    public final void i0(Bundle bundle) {
        super.i0(bundle);
        // Restored from saved state, the sheet closes itself.
        if (bundle != null) {
            E0(false, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a non-null viewGroup, inflate attaches the layout and returns viewGroup itself;
        // findViewById still reaches the buttons below it.
        View root = layoutInflater.inflate(R.layout.dialog_equalizer_style_chooser, viewGroup);
        if (root != null) {
            Context context = root.getContext();
            CompoundButton singleButton = (CompoundButton) root.findViewById(R.id.manual);
            CompoundButton perOutputButton = (CompoundButton) root.findViewById(R.id.automatic);
            singleButton.setText(R.string.eq_preset_mode_single);
            perOutputButton.setText(R.string.eq_preset_mode_per_output);
            // Any presetMode other than 1 counts as the single preset.
            if (EqualizerSettings.getInstance(context).presetMode == 1) {
                perOutputButton.setChecked(true);
            } else {
                singleButton.setChecked(true);
            }
            boolean premium = Billing.isPremium(context);
            View purchasePremiumView = root.findViewById(R.id.purchasePremiumTextView);
            purchasePremiumView.setVisibility(premium ? View.GONE : View.VISIBLE);
            purchasePremiumView.setOnClickListener(new ActionClickListener(this, 11));
            // Disabled, not hidden: a non-premium user sees the choice beside the purchase link,
            // and a stored per-output mode still shows as checked.
            perOutputButton.setEnabled(premium);
            ((TextView) root.findViewById(R.id.startButton)).setOnClickListener(new ButtonClickListener2(this, 4, perOutputButton));
        }
        return root;
    }
}
