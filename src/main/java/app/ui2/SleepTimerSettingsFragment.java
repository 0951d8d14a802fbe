/*
 * Dialog for setting up the sleep timer, with two pages chosen by mode. Mode 0 is the sleep timer
 * page, showing duration pickers or a clock time depending on the saved preferred style; mode 1 is
 * fade-out. onCreateView loads saved values from app preferences into the pickers, hooks up the
 * listeners and calls refreshViews. refreshViews shows the page for the current mode and enables
 * the fade-out switch only with premium. The fragment registers with Billing in onCreateView and
 * leaves in k0, so a purchase change redraws the page.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.solnera.vradio.R;

import app.model.SleepTimer;
import app.playback.Billing;
import app.playback.PurchaseListener;
import app.ui.ActionClickListener;
import app.ui.CheckChangeListener;
import app.prefs.Prefs;

import java.util.ArrayList;

public final class SleepTimerSettingsFragment extends DialogFragment implements PurchaseListener {
    /**
     * 0 shows the sleep-timer page and 1 the fade-out page. SleepTimerApplyListener may switch it
     * back to 0.
     */
    public byte mode = 0;
    /**
     * True only when constructed with 1, marking a dialog opened directly on the fade-out page. It
     * stays fixed while mode can change.
     */
    public final boolean fadeOut;

    public SleepTimerSettingsFragment() {
        this.fadeOut = false;
    }

    /**
     * The fade-out entry on the sleep-timer screen passes 1; its start button passes 0 when no
     * timer is running.
     */
    public SleepTimerSettingsFragment(byte b) {
        this.mode = b;
        this.fadeOut = b == 1;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SettingsDialog(this, w0(), this.p0, 3);
    }

    /**
     * Only sets visibility, enabled state and texts, leaving picker values alone. It can therefore
     * run again on the same view after a mode or premium change. A null view returns at once.
     */
    public final void refreshViews(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        ViewGroup sleepTimerSection = (ViewGroup) view.findViewById(R.id.style_sleep_timer);
        ViewGroup fadeOutSection = (ViewGroup) view.findViewById(R.id.style_fade_out);
        View pickersView = view.findViewById(R.id.pickers);
        View fadeOutPickersView = view.findViewById(R.id.fade_out_duration_pickers);
        TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.picker);
        SwitchCompat fadeOutSwitch = (SwitchCompat) view.findViewById(R.id.fadeOutSwitch);
        View purchasePremiumView = view.findViewById(R.id.purchasePremiumTextView);
        View buttonsView = view.findViewById(R.id.buttons);
        TextView startButton = (TextView) view.findViewById(R.id.startButton);
        boolean billingAvailable = Billing.isPremium(context);
        ArrayList listeners = SleepTimer.sleepTimerListeners;
        // Style 0 shows the duration pickers and style 1 the clock picker. Any other stored value
        // hides both.
        int sleepTimerStyle = Prefs.appPrefs(context).preferences.getInt("sleepTimerPreferredStyle", 0);
        pickersView.setVisibility(sleepTimerStyle == 0 ? 0 : 8);
        timePicker.setVisibility(sleepTimerStyle == 1 ? 0 : 8);
        sleepTimerSection.setVisibility(this.mode == 0 ? 0 : 8);
        fadeOutSection.setVisibility(this.mode == 1 ? 0 : 8);
        // Without premium the fade-out switch is disabled and the purchase prompt is shown.
        fadeOutSwitch.setEnabled(billingAvailable);
        // The fade-out length pickers follow the switch's current checked state.
        fadeOutPickersView.setVisibility(fadeOutSwitch.isChecked() ? 0 : 8);
        purchasePremiumView.setVisibility(billingAvailable ? 8 : 0);
        titleView.setText(this.mode == 1 ? R.string.fade_out : R.string.sleep_timer);
        // The extra buttons row shows only on the sleep-timer page.
        buttonsView.setVisibility(this.mode != 0 ? 8 : 0);
        startButton.setText(this.mode == 1 ? R.string.done_header : R.string.appwidget_start);
    }

    @Override // app.playback.PurchaseListener
    public final void onChanged(boolean purchasedPremium) {
        // T may be null when no view exists, and refreshViews then does nothing.
        refreshViews(T);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);
        // Only a re-created fragment, one with a non-null saved state, calls E0(false, false).
        // Such an instance has mode 0 and fadeOut false.
        if (savedInstanceState != null) {
            E0(false, false);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with removeListener in k0.
        Billing.addListener(this);
        Context context = inflater.getContext();
        View root = inflater.inflate(R.layout.dialog_sleep_timer_settings, container);
        NumberPicker minutesPicker = (NumberPicker) root.findViewById(R.id.minutes);
        NumberPicker hoursPicker = (NumberPicker) root.findViewById(R.id.hours);
        TimePicker timePicker = (TimePicker) root.findViewById(R.id.picker);
        AppCompatRadioButton pickersRadio = (AppCompatRadioButton) root.findViewById(R.id.style_pickers);
        AppCompatRadioButton timeRadio = (AppCompatRadioButton) root.findViewById(R.id.style_time);
        SwitchCompat fadeOutSwitch = (SwitchCompat) root.findViewById(R.id.fadeOutSwitch);
        NumberPicker fadeOutMinutesPicker = (NumberPicker) root.findViewById(R.id.fade_out_minutes);
        NumberPicker fadeOutSecondsPicker = (NumberPicker) root.findViewById(R.id.fade_out_seconds);
        View purchasePremiumView = root.findViewById(R.id.purchasePremiumTextView);
        View buttonsView = root.findViewById(R.id.buttons);
        TextView startButton = (TextView) root.findViewById(R.id.startButton);
        boolean billingAvailable = Billing.isPremium(context);
        ArrayList listeners = SleepTimer.sleepTimerListeners;
        int sleepTimerStyle = Prefs.appPrefs(context).preferences.getInt("sleepTimerPreferredStyle", 0);
        pickersRadio.setChecked(sleepTimerStyle == 0);
        timeRadio.setChecked(sleepTimerStyle == 1);
        // Checked only if the saved preference is on and premium is active. A saved true therefore
        // shows as off without premium.
        fadeOutSwitch.setChecked(Prefs.appPrefs(context).preferences.getBoolean("sleepTimerFadeOut", false) && billingAvailable);
        fadeOutSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 3, root));
        purchasePremiumView.setOnClickListener(new ActionClickListener(this, 17));
        buttonsView.setOnClickListener(new ButtonClickListener2(this, 6, root));
        // The fade-out minute and second pickers fill the listener's fadeOutHourPicker and
        // fadeOutMinutePicker parameters. The listener combines them as the first times 60 plus
        // the second, which is the seconds total read back below.
        startButton.setOnClickListener(new SleepTimerApplyListener(this, context, timePicker, hoursPicker, minutesPicker, fadeOutSwitch, fadeOutMinutesPicker, fadeOutSecondsPicker, timeRadio, root));
        // The duration defaults to 0 h 30 min when nothing has been saved yet.
        int sleepMinutes = Prefs.appPrefs(context).preferences.getInt("sleepTimerMinutes", 30);
        int sleepHours = Prefs.appPrefs(context).preferences.getInt("sleepTimerHours", 0);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        minutesPicker.setValue(sleepMinutes);
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(23);
        hoursPicker.setValue(sleepHours);
        // The clock time defaults to 22:30.
        int clockMinute = Prefs.appPrefs(context).preferences.getInt("sleepTimerMinute", 30);
        int clockHour = Prefs.appPrefs(context).preferences.getInt("sleepTimerHour", 22);
        // setHour and setMinute exist from API 23; older releases use the deprecated setters.
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setMinute(clockMinute);
            timePicker.setHour(clockHour);
        } else {
            timePicker.setCurrentMinute(clockMinute);
            timePicker.setCurrentHour(clockHour);
        }
        // Saved as seconds and split into minutes and seconds. The default 60 shows 1 and 0, and
        // 150 would show 2 and 30.
        int fadeOutSeconds = Prefs.appPrefs(context).preferences.getInt("sleepTimerFadeOutSeconds", 60);
        fadeOutMinutesPicker.setMinValue(0);
        fadeOutMinutesPicker.setMaxValue(59);
        fadeOutMinutesPicker.setValue(fadeOutSeconds / 60);
        fadeOutSecondsPicker.setMinValue(0);
        fadeOutSecondsPicker.setMaxValue(59);
        fadeOutSecondsPicker.setValue(fadeOutSeconds % 60);
        // Runs last so that visibility reflects the checked switch and the style just loaded.
        refreshViews(root);
        return root;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void k0() {
        super.k0();
        Billing.removeListener(this);
    }
}
