/*
 * Opens or confirms option popups for three editing screens, picking the branch by mode. Mode 0
 * builds an alarm duration chooser, mode 1 applies a reconnection setting from a popup that is
 * already open, and mode 2 builds a schedule stop-time chooser. The popups built here only preload
 * the current values. A separate listener on each popup's confirm view reads the controls back and
 * saves them, and the popup is then handed to the fragment's replaceResource.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.prefs.Prefs;
import app.editing.PrefsEditor;
import ui.PopupTitle;
import com.solnera.vradio.R;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    /**
     * Holds a different type per mode: a View in modes 0 and 2 and a Preference in mode 1.
     */
    public final Object target;
    /**
     * A View in mode 0, the PopupWindow to dismiss in mode 1, and a summary TextView in mode 2.
     */
    public final Object extra;
    /**
     * In mode 1 this is an AppCompatRadioButton, cast back in onClick to read its checked state.
     */
    public final TextView label;
    /**
     * In mode 1 this is the NumberPicker that holds the minute count.
     */
    public final View anchor;

    public PopupClickListener(Fragment f, TextView label, View anchor, Object target, Object extra, int mode) {
        this.mode = mode;
        this.owner = f;
        this.label = label;
        this.anchor = anchor;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Fixes the mode at 2 for the schedule screen and stores the summary view in extra.
     */
    public PopupClickListener(ScheduleEditFragment scheduleEditFragment, TextView label, TextView summary, View anchor, View target) {
        this.mode = 2;
        this.owner = scheduleEditFragment;
        this.label = label;
        this.extra = summary;
        this.anchor = anchor;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextView textView = this.label;
        Object obj = this.target;
        Object obj2 = this.extra;
        Fragment fragment = this.owner;
        switch (this.mode) {
            case 0: {
                AlarmClockEditFragment alarmClockEditFragment = (AlarmClockEditFragment) fragment;
                View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_duration, (ViewGroup) null, false);
                // -2 is WRAP_CONTENT for both sizes, and true makes the window focusable so its
                // controls take input.
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                // A background drawable combined with outside touch lets a tap outside the popup
                // dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) inflate.findViewById(R.id.popup_duration_choice1);
                AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) inflate.findViewById(R.id.popup_duration_choice2);
                AppCompatRadioButton appCompatRadioButton3 = (AppCompatRadioButton) inflate.findViewById(R.id.popup_duration_choice3);
                // Preselects the choice that matches the alarm's stored mode; a value outside 0 to
                // 2 leaves all three unchecked.
                switch (alarmClockEditFragment.alarm.mode) {
                    case 0:
                        appCompatRadioButton.setChecked(true);
                        break;
                    case 1:
                        appCompatRadioButton2.setChecked(true);
                        break;
                    case 2:
                        appCompatRadioButton3.setChecked(true);
                        break;
                }
                View confirm = inflate.findViewById(R.id.notification_close);
                View targetView = (View) obj;
                View extraView = (View) obj2;
                // The confirm listener receives all three choices and the views to update, and it
                // does the saving.
                confirm.setOnClickListener(new PickerDialogListener(alarmClockEditFragment, appCompatRadioButton, textView,
                        appCompatRadioButton2, appCompatRadioButton3, this.anchor, targetView, extraView, popupWindow));
                alarmClockEditFragment.replaceResource(popupWindow);
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = (SettingsFragment) fragment;
                // checked is 1 when the until-stopped choice is selected, else 0.
                int checked = ((AppCompatRadioButton) textView).isChecked() ? 1 : 0;
                int value = ((NumberPicker) this.anchor).getValue();
                // For the timed choice the summary embeds the plural quantity string, so a value
                // of 15 picks the plural form for 15 and inserts it into the duration summary.
                String summary = checked != 0 ? settingsFragment.getString(R.string.until_stopped)
                        : settingsFragment.getString(R.string.duration_summary, settingsFragment.getResources().getQuantityString(R.plurals.Nminutes, value, Integer.valueOf(value)));
                ((Preference) obj).v(summary);
                PrefsEditor registry = Prefs.forEditor(view.getContext()).edit();
                SharedPreferences.Editor editor = (SharedPreferences.Editor) registry.editor;
                // Stored as checked ^ 1, so until-stopped writes 0 and a timed choice writes 1.
                editor.putInt("pref_key_reconnection_attempts", checked ^ 1);
                // The minute value is saved only for the timed choice, so an earlier duration
                // survives a switch to until-stopped.
                if (checked == 0) {
                    editor.putInt("pref_reconnection_attempts_duration", value);
                }
                // Commits through the editor wrapper before the popup is dismissed.
                registry.save();
                ((PopupWindow) obj2).dismiss();
                return;
            }
            default: {
                ScheduleEditFragment f1 = (ScheduleEditFragment) fragment;
                // Nothing opens when c0() returns false.
                if (f1.c0()) {
                    View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_time, (ViewGroup) null, false);
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                    popupWindow.setOutsideTouchable(true);
                    ((PopupTitle) inflate.findViewById(R.id.title_edit)).setTitle(textView.getText());
                    RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.choice_default);
                    RadioButton radioButton2 = (RadioButton) inflate.findViewById(R.id.choice_second);
                    RadioButton radioButton3 = (RadioButton) inflate.findViewById(R.id.choice_third);
                    // One shared listener, built with mode 1, watches all three choices.
                    RadioVisibilityListener radioVisibilityListener = new RadioVisibilityListener(inflate, radioButton2, radioButton3, 1);
                    radioButton.setOnCheckedChangeListener(radioVisibilityListener);
                    radioButton2.setOnCheckedChangeListener(radioVisibilityListener);
                    radioButton3.setOnCheckedChangeListener(radioVisibilityListener);
                    // stopMode 1 and 2 select the second and third choice; any other value falls
                    // back to the first.
                    switch (f1.schedule.stopMode) {
                        case 1:
                            radioButton2.setChecked(true);
                            break;
                        case 2:
                            radioButton3.setChecked(true);
                            break;
                        default:
                            radioButton.setChecked(true);
                            break;
                    }
                    NumberPicker numberPicker = (NumberPicker) inflate.findViewById(R.id.popup_number_first);
                    // The duration pickers allow hours 0 to 23 and minutes 0 to 59.
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(23);
                    numberPicker.setValue(f1.schedule.stopDurationHours);
                    NumberPicker numberPicker2 = (NumberPicker) inflate.findViewById(R.id.popup_number_second);
                    numberPicker2.setMinValue(0);
                    numberPicker2.setMaxValue(59);
                    numberPicker2.setValue(f1.schedule.stopDurationMinutes);
                    TimePicker timePicker = (TimePicker) inflate.findViewById(R.id.popup_time_picker_view);
                    timePicker.setIs24HourView(f1.use24HourFormat);
                    // setHour and setMinute exist from API 23; older releases use setCurrentHour
                    // and setCurrentMinute.
                    if (Build.VERSION.SDK_INT >= 23) {
                        timePicker.setHour(f1.schedule.stopHour);
                        timePicker.setMinute(f1.schedule.stopMinute);
                    } else {
                        timePicker.setCurrentHour(Integer.valueOf(f1.schedule.stopHour));
                        timePicker.setCurrentMinute(Integer.valueOf(f1.schedule.stopMinute));
                    }
                    View confirm = inflate.findViewById(R.id.notification_close);
                    TextView summaryView = (TextView) obj2;
                    View anchorView = this.anchor;
                    View targetView = (View) obj;
                    confirm.setOnClickListener(new TimerOptionsClickListener(f1, radioButton, radioButton2, numberPicker,
                            numberPicker2, radioButton3, timePicker, summaryView, anchorView, targetView, popupWindow));
                    f1.replaceResource(popupWindow);
                }
                return;
            }
        }
    }
}
