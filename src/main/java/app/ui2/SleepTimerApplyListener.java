/*
 * Handles the start/done button of the sleep-timer settings dialog, acting on the fragment's
 * current mode. In mode 0 it reads either a clock time or an hours-and-minutes duration, depending
 * on the saved preferred style. It saves that input, starts SleepTimer with a duration and calls
 * E0(false, false) on the fragment; a zero duration does nothing. In mode 1 it saves the chosen
 * style and the fade-out settings. It then either calls E0 or switches the fragment back to mode 0
 * and redraws it.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import app.model.SleepTimer;
import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.Calendar;

public final class SleepTimerApplyListener implements View.OnClickListener {

    /**
     * All views are captured once, when the fragment builds its layout. rootView is redrawn when
     * leaving fade-out mode.
     */
    public final SleepTimerSettingsFragment settingsFragment;
    public final Context context;
    public final TimePicker timePicker;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final SwitchCompat fadeOutSwitch;
    public final NumberPicker fadeOutHourPicker;
    public final NumberPicker fadeOutMinutePicker;
    /**
     * The clock-time radio; checked means style 1.
     */
    public final AppCompatRadioButton styleRadio;
    public final View rootView;

    public SleepTimerApplyListener(SleepTimerSettingsFragment settingsFragment, Context context, TimePicker timePicker, NumberPicker hourPicker,
                                      NumberPicker minutePicker, SwitchCompat fadeOutSwitch, NumberPicker fadeOutHourPicker, NumberPicker fadeOutMinutePicker,
                                      AppCompatRadioButton styleRadio, View rootView) {
        this.settingsFragment = settingsFragment;
        this.context = context;
        this.timePicker = timePicker;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.fadeOutSwitch = fadeOutSwitch;
        this.fadeOutHourPicker = fadeOutHourPicker;
        this.fadeOutMinutePicker = fadeOutMinutePicker;
        this.styleRadio = styleRadio;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View v) {
        int hours;
        int minutes;
        SleepTimerSettingsFragment settingsFragment = this.settingsFragment;
        settingsFragment.getClass();
        Context context = v.getContext();
        if (settingsFragment.mode == 0) {
            ArrayList listeners = SleepTimer.sleepTimerListeners;
            // Style 1 is clock time: the user picks when to stop, and the duration is derived from
            // the current time.
            if (Prefs.appPrefs(this.context).preferences.getInt("sleepTimerPreferredStyle", 0) == 1) {
                // getHour and getMinute exist from API 23; the older getters are used before that.
                if (Build.VERSION.SDK_INT >= 23) {
                    hours = this.timePicker.getHour();
                } else {
                    hours = this.timePicker.getCurrentHour();
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    minutes = this.timePicker.getMinute();
                } else {
                    minutes = this.timePicker.getCurrentMinute();
                }
                Calendar cal = Calendar.getInstance();
                int nowHour = cal.get(11);
                int nowMinute = cal.get(12);
                // Minutes wrap modulo 60, and one hour is borrowed when the target minute is
                // earlier than now. Example: now 22:50, target 23:10 gives (10+60-50)%60 = 20 and
                // (23+24-22-1)%24 = 0, so 0 h 20 min. Now 23:10, target 22:50 gives 40 and 23.
                // Seconds are ignored, and picking the current minute gives 0 h 0 min.
                int minutesToSleep = (minutes + 60 - nowMinute) % 60;
                int hoursToSleep = (((hours + 24) - nowHour) - (nowMinute > minutes ? 1 : 0)) % 24;
                // A zero duration skips saving and starting, and the dialog stays open as it was.
                if (hoursToSleep != 0 || minutesToSleep != 0) {
                    SharedPreferences.Editor editor = Prefs.appPrefs(context).preferences.edit();
                    // Clock-style values go under the singular keys
                    // "sleepTimerHour"/"sleepTimerMinute". Duration style uses the plural keys, so
                    // each style remembers its own input. The start time lets the sleep timer
                    // screen work out the whole length again.
                    editor.putInt("sleepTimerHour", hours);
                    editor.putInt("sleepTimerMinute", minutes);
                    editor.putLong("sleepTimerStartTime", cal.getTimeInMillis());
                    editor.apply();
                    SleepTimer.startSleepTimer(context, hoursToSleep, minutesToSleep);
                    settingsFragment.E0(false, false);
                }
            } else {
                // Duration style: the pickers give the length directly.
                int pickedHours = this.hourPicker.getValue();
                int pickedMinutes = this.minutePicker.getValue();
                if (pickedHours != 0 || pickedMinutes != 0) {
                    SharedPreferences.Editor editor = Prefs.appPrefs(context).preferences.edit();
                    editor.putInt("sleepTimerHours", pickedHours);
                    editor.putInt("sleepTimerMinutes", pickedMinutes);
                    editor.apply();
                    SleepTimer.startSleepTimer(context, pickedHours, pickedMinutes);
                    settingsFragment.E0(false, false);
                }
            }
        } else if (settingsFragment.mode == 1) {
            // Fade-out page. If fade-out is switched on with both pickers at zero, nothing
            // happens. If it is switched off, the input is always accepted.
            boolean fadeOut = this.fadeOutSwitch.isChecked();
            int fadeOutHours = this.fadeOutHourPicker.getValue();
            int fadeOutMinutes = this.fadeOutMinutePicker.getValue();
            if (!fadeOut || fadeOutHours != 0 || fadeOutMinutes != 0) {
                int style = this.styleRadio.isChecked() ? 1 : 0;
                ArrayList listeners = SleepTimer.sleepTimerListeners;
                SharedPreferences.Editor styleEditor = Prefs.appPrefs(context).preferences.edit();
                styleEditor.putInt("sleepTimerPreferredStyle", style);
                styleEditor.apply();
                // Stored as the first picker times 60 plus the second picker. The settings
                // fragment splits it back with /60 and %60, so 2 and 30 save 150 and reload as 2
                // and 30.
                int fadeOutSeconds = (fadeOutHours * 60) + fadeOutMinutes;
                SharedPreferences.Editor fadeOutEditor = Prefs.appPrefs(context).preferences.edit();
                fadeOutEditor.putBoolean("sleepTimerFadeOut", fadeOut);
                // When fade-out is off, the previously stored length stays as it was.
                if (fadeOut) {
                    fadeOutEditor.putInt("sleepTimerFadeOutSeconds", fadeOutSeconds);
                }
                fadeOutEditor.apply();
                // fadeOut is true only when the fragment was constructed with 1, that is, opened
                // straight on this page; then E0 is called here. Otherwise mode is always 1 in
                // this branch, so the toggle sets it to 0 and the same view is redrawn as the
                // sleep-timer page.
                if (settingsFragment.fadeOut) {
                    settingsFragment.E0(false, false);
                } else {
                    View view = this.rootView;
                    if (settingsFragment.mode != 0) {
                        settingsFragment.mode = 0;
                    } else {
                        settingsFragment.mode = 1;
                    }
                    settingsFragment.refreshViews(view);
                }
            }
        }
    }
}
