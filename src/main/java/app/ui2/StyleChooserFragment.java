/*
 * Dialog for choosing between manual and automatic equalizer mode. It checks the radio that
 * matches EqualizerSettings.autoMode and enables automatic only with premium. The start button
 * gets a ButtonClickListener2 with code 7 and the automatic button. A re-created instance calls
 * E0(false, false) in i0.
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

import app.ui.ActionClickListener;
import app.playback.Billing;
import app.playback.EqualizerSettings;

public final class StyleChooserFragment extends DialogFragment {
    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        return new SettingsDialog(this, w0(), this.p0, 4);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void i0(Bundle bundle) {
        super.i0(bundle);
        if (bundle != null) {
            E0(false, false);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.dialog_equalizer_style_chooser, viewGroup);
        if (root != null) {
            Context context = root.getContext();
            CompoundButton manualButton = (CompoundButton) root.findViewById(R.id.manual);
            CompoundButton automaticButton = (CompoundButton) root.findViewById(R.id.automatic);
            // autoMode 1 checks automatic; any other value checks manual.
            if (EqualizerSettings.getInstance(context).autoMode == 1) {
                automaticButton.setChecked(true);
            } else {
                manualButton.setChecked(true);
            }
            boolean billingAvailable = Billing.isPremium(context);
            View purchasePremiumView = root.findViewById(R.id.purchasePremiumTextView);
            // The purchase prompt is set to hidden (8) here whatever the premium status. Only the
            // automatic option reflects premium.
            purchasePremiumView.setVisibility(8);
            purchasePremiumView.setOnClickListener(new ActionClickListener(this, 18));
            // Without premium, automatic cannot be newly selected, but a saved automatic choice
            // made above stays checked.
            automaticButton.setEnabled(billingAvailable);
            ((TextView) root.findViewById(R.id.startButton)).setOnClickListener(new ButtonClickListener2(this, 7, automaticButton));
        }
        return root;
    }
}
