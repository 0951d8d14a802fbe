/*
 * Applies the choice made in one of the alarm editor's popups when its confirm button is clicked,
 * then dismisses the popup. The constructor used fixes the mode: the first (mode 1) sets the
 * alarm's repeat mode from three radio buttons and toggles the picker views, and the second (mode
 * 0) sets the auto-stop mode with its duration or stop time. In both, the radio buttons are tested
 * in order and the first checked one wins; with none checked, the alarm's setting stays as it was.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.solnera.vradio.R;

public final class PickerDialogListener implements View.OnClickListener {

	/**
	 * Set only by the constructors: 1 for the repeat popup and 0 for the auto-stop popup. The
	 * branch in onClick depends on which views each constructor stored.
	 */
	public final int mode;
	public final AlarmClockEditFragment host;
	public final AppCompatRadioButton firstOption;
	public final TextView summaryText;
	public final AppCompatRadioButton secondOption;
	public final AppCompatRadioButton thirdOption;
	public final View pickerA;
	public final View pickerB;
	public final View timeView;
	public final PopupWindow popup;

	public PickerDialogListener(AlarmClockEditFragment host, AppCompatRadioButton firstOption, TextView summaryText, AppCompatRadioButton secondOption, AppCompatRadioButton thirdOption, View pickerA, View pickerB, View timeView, PopupWindow popup) {
		this.mode = 1;
		this.host = host;
		this.firstOption = firstOption;
		this.summaryText = summaryText;
		this.secondOption = secondOption;
		this.thirdOption = thirdOption;
		this.pickerA = pickerA;
		this.pickerB = pickerB;
		this.timeView = timeView;
		this.popup = popup;
	}

	/**
	 * pickerA and pickerB must be the hour and minute NumberPickers and timeView a TimePicker,
	 * because mode 0 casts them back.
	 */
	public PickerDialogListener(AlarmClockEditFragment host, AppCompatRadioButton firstOption, AppCompatRadioButton secondOption, NumberPicker hourPicker, NumberPicker minutePicker, AppCompatRadioButton thirdOption, TimePicker timePicker, TextView summaryText, PopupWindow popup) {
		this.mode = 0;
		this.host = host;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.pickerA = hourPicker;
		this.pickerB = minutePicker;
		this.thirdOption = thirdOption;
		this.timeView = timePicker;
		this.summaryText = summaryText;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		AlarmClockEditFragment frag;
		switch (this.mode) {
			case 1: {
				frag = this.host;
				Context context = v.getContext();
				if (this.firstOption.isChecked()) {
					frag.alarm.setMode(context, 0);
					this.summaryText.setText(R.string.title_daily_once_alarm);
				} else {
					if (this.secondOption.isChecked()) {
						frag.alarm.setMode(context, 1);
						this.summaryText.setText(R.string.title_daily_alarm);
					} else {
						if (this.thirdOption.isChecked()) {
							frag.alarm.setMode(context, 2);
							this.summaryText.setText(R.string.title_weekdays);
						}
					}
				}
				// Repeat modes 0 and 1 show both pickers and the time view, and mode 2 hides all
				// three. The mode is read back from the alarm after setMode, so with no option
				// checked the previous mode decides.
				boolean showWeekdays = ((frag.alarm.mode == 0) || (frag.alarm.mode == 1));
				this.pickerA.setVisibility(showWeekdays ? View.VISIBLE : View.GONE);
				this.pickerB.setVisibility(showWeekdays ? View.VISIBLE : View.GONE);
				this.timeView.setVisibility(showWeekdays ? View.VISIBLE : View.GONE);
				this.popup.dismiss();
				break;
			}
			default: {
				frag = this.host;
				if (this.firstOption.isChecked()) {
					frag.alarm.setAutoStopMode(frag.requireContext(), 0);
				} else {
					if (this.secondOption.isChecked()) {
						// The duration or stop time is saved before the matching auto-stop mode is
						// set.
						frag.alarm.setAutoStopDuration(frag.requireContext(), ((NumberPicker) this.pickerA).getValue(), ((NumberPicker) this.pickerB).getValue());
						frag.alarm.setAutoStopMode(frag.requireContext(), 1);
					} else {
						if (this.thirdOption.isChecked()) {
							TimePicker timePicker = (TimePicker) this.timeView;
							int hour, minute;
							// getHour and getMinute need API 23; older releases fall back to
							// getCurrentHour and getCurrentMinute, which give the same values as
							// boxed integers.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								hour = timePicker.getHour();
								minute = timePicker.getMinute();
							} else {
								hour = timePicker.getCurrentHour();
								minute = timePicker.getCurrentMinute();
							}
							frag.alarm.setScheduleStop(frag.requireContext(), hour, minute);
							frag.alarm.setAutoStopMode(frag.requireContext(), 2);
						}
					}
				}
				// The summary is rebuilt from the alarm in every case, using the fragment's
				// 24-hour flag, so it shows the current setting even when nothing was checked.
				String repeatText = frag.alarm.getStopTimeText(frag.requireContext(), frag.is24HourFormat);
				this.summaryText.setText(repeatText);
				this.popup.dismiss();
			}
		}
	}
}
