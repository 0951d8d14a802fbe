/*
 * Opens the editing popups and dialog for an alarm's fields, one per mode: repeat days (0),
 * fade-in length (1), auto-stop (2), title rename (3), and postpone length for any other value.
 * Each branch inflates a layout, fills its controls from the fragment's alarm and wires a confirm
 * listener that reads them back and updates the label. The popup or dialog is then passed to the
 * fragment's replaceResource. The popups are focusable wrap-content windows that close on an
 * outside tap.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController.AlertParams;
import com.solnera.vradio.R;

public final class PopupOpener implements View.OnClickListener {
    public final int mode;
    public final AlarmClockEditFragment fragment;
    /**
     * The label that the confirm listeners update once a new value is chosen.
     */
    public final TextView label;

    public PopupOpener(AlarmClockEditFragment alarmClockEditFragment, TextView textView, int i) {
        this.mode = i;
        this.fragment = alarmClockEditFragment;
        this.label = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AlarmClockEditFragment alarmClockEditFragment = this.fragment;
                View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_checkboxes, (ViewGroup) null, false);
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                View findViewById = inflate.findViewById(R.id.popup_checkbox_hint);
                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) inflate.findViewById(R.id.popup_time_choice1);
                AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) inflate.findViewById(R.id.popup_time_choice2);
                // A repeating alarm preselects the second choice and shows the day hint
                // (visibility 0 is VISIBLE); otherwise the first choice is selected and the hint
                // is GONE (8).
                if (alarmClockEditFragment.alarm.repeating) {
                    appCompatRadioButton2.setChecked(true);
                    findViewById.setVisibility(0);
                } else {
                    appCompatRadioButton.setChecked(true);
                    findViewById.setVisibility(8);
                }
                // Each choice gets its own toggle listener bound to the hint view, told apart by
                // mode 0 and 1.
                appCompatRadioButton.setOnCheckedChangeListener(new VisibilityToggleListener(findViewById, 0));
                appCompatRadioButton2.setOnCheckedChangeListener(new VisibilityToggleListener(findViewById, 1));
                CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.popup_day_check1);
                CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.popup_day_check2);
                CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.popup_day_check3);
                CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.popup_day_check4);
                CheckBox checkBox5 = (CheckBox) inflate.findViewById(R.id.popup_day_check5);
                CheckBox checkBox6 = (CheckBox) inflate.findViewById(R.id.popup_day_check6);
                CheckBox checkBox7 = (CheckBox) inflate.findViewById(R.id.popup_day_check7);
                // The seven checkboxes mirror days[0] to days[6] in order, so the array must hold
                // at least seven entries.
                checkBox.setChecked(alarmClockEditFragment.alarm.days[0]);
                checkBox2.setChecked(alarmClockEditFragment.alarm.days[1]);
                checkBox3.setChecked(alarmClockEditFragment.alarm.days[2]);
                checkBox4.setChecked(alarmClockEditFragment.alarm.days[3]);
                checkBox5.setChecked(alarmClockEditFragment.alarm.days[4]);
                checkBox6.setChecked(alarmClockEditFragment.alarm.days[5]);
                checkBox7.setChecked(alarmClockEditFragment.alarm.days[6]);
                // The confirm listener gets the repeating choice, all seven boxes, the label and
                // the popup to close, with mode 0.
                inflate.findViewById(R.id.notification_close).setOnClickListener(new TimerOptionsClickListener(alarmClockEditFragment,
                        appCompatRadioButton2, checkBox, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7,
                        this.label, popupWindow, 0));
                alarmClockEditFragment.replaceResource(popupWindow);
                return;
            }
            case 1: {
                AlarmClockEditFragment alarmClockEditFragment2 = this.fragment;
                View inflate2 = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_number_picker, (ViewGroup) null, false);
                PopupWindow popupWindow2 = new PopupWindow(inflate2, -2, -2, true);
                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2.setOutsideTouchable(true);
                NumberPicker numberPicker = (NumberPicker) inflate2.findViewById(R.id.popup_number);
                numberPicker.setMinValue(0);
                // The picker limits fade-in length to 0 through 300.
                numberPicker.setMaxValue(300);
                numberPicker.setValue(alarmClockEditFragment2.alarm.fadeInDuration);
                // PickerConfirmListener mode 0 handles fade-in; the default branch uses mode 1 for
                // postpone.
                inflate2.findViewById(R.id.notification_close).setOnClickListener(new PickerConfirmListener(alarmClockEditFragment2, numberPicker, this.label, popupWindow2, 0));
                alarmClockEditFragment2.replaceResource(popupWindow2);
                return;
            }
            case 2: {
                AlarmClockEditFragment alarmClockEditFragment3 = this.fragment;
                View inflate3 = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_time_picker, (ViewGroup) null, false);
                PopupWindow popupWindow3 = new PopupWindow(inflate3, -2, -2, true);
                popupWindow3.setBackgroundDrawable(new ColorDrawable());
                popupWindow3.setOutsideTouchable(true);
                AppCompatRadioButton appCompatRadioButton3 = (AppCompatRadioButton) inflate3.findViewById(R.id.choice_default);
                AppCompatRadioButton appCompatRadioButton4 = (AppCompatRadioButton) inflate3.findViewById(R.id.popup_time_choice4);
                AppCompatRadioButton appCompatRadioButton5 = (AppCompatRadioButton) inflate3.findViewById(R.id.popup_time_choice5);
                // One listener built with mode 0 is shared by the three choices and also gets the
                // layout.
                RadioVisibilityListener radioVisibilityListener = new RadioVisibilityListener(inflate3, appCompatRadioButton4, appCompatRadioButton5, 0);
                appCompatRadioButton3.setOnCheckedChangeListener(radioVisibilityListener);
                appCompatRadioButton4.setOnCheckedChangeListener(radioVisibilityListener);
                appCompatRadioButton5.setOnCheckedChangeListener(radioVisibilityListener);
                // autoStopMode 1 and 2 select the fourth and fifth time choices; any other value
                // selects the default choice.
                switch (alarmClockEditFragment3.alarm.autoStopMode) {
                    case 1:
                        appCompatRadioButton4.setChecked(true);
                        break;
                    case 2:
                        appCompatRadioButton5.setChecked(true);
                        break;
                    default:
                        appCompatRadioButton3.setChecked(true);
                        break;
                }
                // Pickers for a relative stop duration, with hours 0 to 23 and minutes 0 to 59.
                NumberPicker numberPicker2 = (NumberPicker) inflate3.findViewById(R.id.popup_number_first);
                numberPicker2.setMinValue(0);
                numberPicker2.setMaxValue(23);
                numberPicker2.setValue(alarmClockEditFragment3.alarm.autoStopHours);
                NumberPicker numberPicker3 = (NumberPicker) inflate3.findViewById(R.id.popup_number_second);
                numberPicker3.setMinValue(0);
                numberPicker3.setMaxValue(59);
                numberPicker3.setValue(alarmClockEditFragment3.alarm.autoStopMinutes);
                TimePicker timePicker = (TimePicker) inflate3.findViewById(R.id.popup_alarm_time_picker);
                // The clock format follows the fragment's 24-hour setting.
                timePicker.setIs24HourView(alarmClockEditFragment3.is24HourFormat);
                // API 23 added setHour and setMinute; earlier releases need setCurrentHour and
                // setCurrentMinute.
                if (Build.VERSION.SDK_INT >= 23) {
                    timePicker.setHour(alarmClockEditFragment3.alarm.stopHour);
                    timePicker.setMinute(alarmClockEditFragment3.alarm.stopMinute);
                } else {
                    timePicker.setCurrentHour(Integer.valueOf(alarmClockEditFragment3.alarm.stopHour));
                    timePicker.setCurrentMinute(Integer.valueOf(alarmClockEditFragment3.alarm.stopMinute));
                }
                // All six controls, the label and the popup go to the confirm listener, which
                // reads them back.
                inflate3.findViewById(R.id.notification_close).setOnClickListener(new PickerDialogListener(alarmClockEditFragment3,
                        appCompatRadioButton3, appCompatRadioButton4, numberPicker2, numberPicker3, appCompatRadioButton5,
                        timePicker, this.label, popupWindow3));
                alarmClockEditFragment3.replaceResource(popupWindow3);
                return;
            }
            case 3: {
                AlarmClockEditFragment alarmClockEditFragment4 = this.fragment;
                Context context4 = view.getContext();
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context4);
                alertDialogBuilder2.setTitle(R.string.choose_station_title);
                AlertParams params = (AlertParams) alertDialogBuilder2.params;
                // The dialog can be cancelled with the back button without renaming.
                params.cancelable = true;
                // the inflated layout becomes the dialog's custom view
                EditText editText = (EditText) (params.view = (ViewGroup) LayoutInflater.from(context4)
                        .inflate(R.layout.dialog_text_input, (ViewGroup) null)).findViewById(R.id.text_input);
                // The field starts out holding the current title for editing.
                editText.setText(alarmClockEditFragment4.alarm.title);
                // Only a positive button is set; its listener gets the input field, context and
                // label, with mode 0.
                alertDialogBuilder2.setPositiveButton(R.string.menu_rename, new ActionClickListener2(alarmClockEditFragment4, editText, context4, this.label, 0));
                alarmClockEditFragment4.replaceResource(alertDialogBuilder2.create());
                return;
            }
            default: {
                AlarmClockEditFragment alarmClockEditFragment5 = this.fragment;
                View inflate4 = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_number_picker_second, (ViewGroup) null, false);
                PopupWindow popupWindow4 = new PopupWindow(inflate4, -2, -2, true);
                popupWindow4.setBackgroundDrawable(new ColorDrawable());
                popupWindow4.setOutsideTouchable(true);
                NumberPicker numberPicker4 = (NumberPicker) inflate4.findViewById(R.id.popup_number);
                // Postpone length ranges from 1 to 60, so zero cannot be chosen.
                numberPicker4.setMinValue(1);
                numberPicker4.setMaxValue(60);
                numberPicker4.setValue(alarmClockEditFragment5.alarm.postponeDuration);
                inflate4.findViewById(R.id.notification_close).setOnClickListener(new PickerConfirmListener(alarmClockEditFragment5, numberPicker4, this.label, popupWindow4, 1));
                alarmClockEditFragment5.replaceResource(popupWindow4);
                return;
            }
        }
    }
}
