/*
 * Confirm-button handler shared by three popups of the alarm and schedule editors. The first
 * constructor fixes mode 1 and stores radio buttons, number pickers and a time picker for a
 * schedule's stop condition. The second stores a repeat radio button and seven day checkboxes,
 * which the day modes cast back to CheckBox. The day modes build a seven-element array from those
 * boxes and save it only when at least one day is ticked; otherwise a toast appears and the popup
 * stays open. After a change, an enabled alarm or schedule is rescheduled in the day modes.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.model.AlarmSettings;

/**
 * Mode 0 applies an alarm's repeat days, mode 1 a schedule's stop condition,
 * any other mode a schedule's days.
 */
public final class TimerOptionsClickListener implements View.OnClickListener {

    public final InsetFragment owner;
    /**
     * Repeat option in the day layouts, and first stop option in the stop layout.
     */
    public final RadioButton firstOption;
    /**
     * The field types are widened so both layouts fit, and each mode casts the fields back to the
     * types its constructor received.
     */
    public final CompoundButton secondOption, thirdOption;
    public final View firstPicker, secondPicker;
    public final View timePicker;
    public final TextView summaryView;
    public final PopupWindow popup;
    public final View extraView, indicatorView;
    public final int mode;

    public TimerOptionsClickListener(ScheduleEditFragment owner,
            RadioButton firstOption, RadioButton secondOption, NumberPicker firstPicker,
            NumberPicker secondPicker, RadioButton thirdOption, TimePicker timePicker,
            TextView summaryView, View indicatorView, View extraView, PopupWindow popup) {
        // Fixed to 1 because this constructor receives the stop-condition widgets that only case 1
        // reads.
        this.mode = 1;
        this.owner = owner;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.thirdOption = thirdOption;
        this.timePicker = timePicker;
        this.summaryView = summaryView;
        this.indicatorView = indicatorView;
        this.extraView = extraView;
        this.popup = popup;
    }

    public TimerOptionsClickListener(InsetFragment owner,
            AppCompatRadioButton firstOption, CheckBox checkMon, CheckBox checkTue,
            CheckBox checkWed, CheckBox checkThu, CheckBox checkFri, CheckBox checkSat,
            CheckBox checkSun, TextView summaryView, PopupWindow popup, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstOption = firstOption;
        // The days go Monday to Sunday into secondOption, firstPicker, secondPicker, thirdOption,
        // timePicker, indicatorView and extraView, which is the order the day arrays read them
        // back.
        this.secondOption = checkMon;
        this.firstPicker = checkTue;
        this.secondPicker = checkWed;
        this.thirdOption = checkThu;
        this.timePicker = checkFri;
        this.indicatorView = checkSat;
        this.extraView = checkSun;
        this.summaryView = summaryView;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                AlarmClockEditFragment fragment = (AlarmClockEditFragment) owner;
                Context ctx0 = view.getContext();
                if (firstOption.isChecked()) {
                    // Index 0 is Monday and index 6 is Sunday, following the constructor's field
                    // order.
                    boolean[] days = new boolean[] {
                            secondOption.isChecked(),
                            ((CheckBox) firstPicker).isChecked(),
                            ((CheckBox) secondPicker).isChecked(),
                            thirdOption.isChecked(),
                            ((CheckBox) timePicker).isChecked(),
                            ((CheckBox) indicatorView).isChecked(),
                            ((CheckBox) extraView).isChecked()
                    };
                    // The loop only looks for a ticked day; at the first one it saves the whole
                    // array and returns. For example, with Tuesday and Friday ticked it stops at i
                    // = 1 and saves both days.
                    int i = 0;
                    while (i < 7) {
                        if (days[i]) {
                            fragment.alarm.setDays(ctx0, days);
                            fragment.alarm.setRepeating(ctx0, true);
                            if (fragment.alarm.enabled) {
                                fragment.alarm.schedule(ctx0, true, false);
                            }
                            summaryView.setText(AlarmSettings.formatDays(ctx0, true, days, false));
                            popup.dismiss();
                            return;
                        }
                        i++;
                    }
                    // Reached only when all seven boxes are unticked; the popup stays open.
                    Toast.makeText(ctx0, R.string.one_day_should_be_selected, Toast.LENGTH_LONG).show();
                } else {
                    // A one-time alarm keeps its stored days and only clears the repeat flag.
                    fragment.alarm.setRepeating(ctx0, false);
                    if (fragment.alarm.enabled) {
                        fragment.alarm.schedule(ctx0, true, false);
                    }
                    summaryView.setText(ctx0.getString(R.string.alarm_once_summary));
                    popup.dismiss();
                }
                break;
            }

            case 1: {
                ScheduleEditFragment fragment = (ScheduleEditFragment) owner;
                // Stop modes are 0 for the first option, 1 for a duration from the two pickers and
                // 2 for a clock time. With none checked the mode is left unchanged, but the
                // summary and views below are still refreshed.
                if (firstOption.isChecked()) {
                    fragment.schedule.setStopMode(fragment.requireContext(), 0);
                } else if (secondOption.isChecked()) {
                    fragment.schedule.setStopDuration(fragment.requireContext(),
                            ((NumberPicker) firstPicker).getValue(), ((NumberPicker) secondPicker).getValue());
                    fragment.schedule.setStopMode(fragment.requireContext(), 1);
                } else if (thirdOption.isChecked()) {
                    Context ctx2 = fragment.requireContext();
                    TimePicker picker = (TimePicker) timePicker;
                    // getHour and getMinute exist only from API M, so older versions use the
                    // Integer getters.
                    int stopHour = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? picker.getHour()
                            : picker.getCurrentHour().intValue();
                    int stopMinute = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? picker.getMinute()
                            : picker.getCurrentMinute().intValue();
                    fragment.schedule.setStopTime(ctx2, stopHour, stopMinute);
                    fragment.schedule.setStopMode(fragment.requireContext(), 2);
                }
                summaryView.setText(fragment.schedule.describeStopTime(
                        fragment.requireContext(), fragment.use24HourFormat));
                // The indicator follows hasStopCondition, while extraView shows only in play mode
                // with a stop mode other than 0.
                indicatorView.setVisibility(
                        fragment.schedule.hasStopCondition() ? View.VISIBLE : View.GONE);
                extraView.setVisibility(
                        (!fragment.schedule.isPlayMode() || fragment.schedule.stopMode == 0)
                                ? View.GONE : View.VISIBLE);
                popup.dismiss();
                break;
            }

            default: {
                ScheduleEditFragment fragment = (ScheduleEditFragment) owner;
                // When the fragment is not added, nothing is changed and the popup stays open.
                if (!fragment.isAdded()) {
                    break;
                }
                if (firstOption.isChecked()) {
                    boolean[] days = new boolean[] {
                            secondOption.isChecked(),
                            ((CheckBox) firstPicker).isChecked(),
                            ((CheckBox) secondPicker).isChecked(),
                            thirdOption.isChecked(),
                            ((CheckBox) timePicker).isChecked(),
                            ((CheckBox) indicatorView).isChecked(),
                            ((CheckBox) extraView).isChecked()
                    };
                    int i = 0;
                    while (i < 7) {
                        if (days[i]) {
                            fragment.schedule.setDays(fragment.requireContext(), days);
                            // Choosing repeat days also calls setEnabled(true) before the enabled
                            // check and the reschedule.
                            fragment.schedule.setEnabled(fragment.requireContext(), true);
                            if (fragment.schedule.enabled) {
                                fragment.schedule.schedule(fragment.requireContext(), true, false);
                            }
                            summaryView.setText(fragment.schedule.describeDays(fragment.requireContext(), false));
                            popup.dismiss();
                            return;
                        }
                        i++;
                    }
                    Toast.makeText(fragment.requireContext(),
                            fragment.getResources().getString(R.string.one_day_should_be_selected),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Unticking repeat disables the schedule; its days are kept, and the summary
                    // is rebuilt from them.
                    fragment.schedule.setEnabled(fragment.requireContext(), false);
                    if (fragment.schedule.enabled) {
                        fragment.schedule.schedule(fragment.requireContext(), true, false);
                    }
                    summaryView.setText(fragment.schedule.describeDays(fragment.requireContext(), false));
                    popup.dismiss();
                }
                break;
            }
        }
    }
}
