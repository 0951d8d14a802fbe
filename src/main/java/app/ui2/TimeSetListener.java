/*
 * Applies a time picked in a TimePickerDialog. Mode 0 casts the owner to AlarmClockEditFragment
 * and updates its alarm; any other mode casts it to ScheduleEditFragment and updates its schedule.
 * Each branch stores the new start time, reschedules, and then writes the formatted start into
 * timeView and the stop-time text into detailView.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import app.media.effects.StringUtils;
import app.model.AlarmSettings;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TextView detailView;
    /**
     * Must match the owner's actual type, or the cast in onTimeSet throws ClassCastException.
     */
    public final int mode;
    public final app.ui2.InsetFragment owner;
    public final TextView timeView;

    public TimeSetListener(InsetFragment owner, TextView timeView, TextView detailView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.timeView = timeView;
        this.detailView = detailView;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        switch (mode) {
            case 0: {
                Context context = timePicker.getContext();
                AlarmClockEditFragment alarmClockEditFragment = (AlarmClockEditFragment) owner;
                // The time is stored before schedule runs, so the new time is the one scheduled.
                alarmClockEditFragment.alarm.setTime(context, selectedHour, selectedMinute);
                alarmClockEditFragment.alarm.schedule(context, true, true);
                AlarmSettings alarmSettings = alarmClockEditFragment.alarm;
                boolean is24HourFormat = alarmClockEditFragment.is24HourFormat;
                // The alarm branch formats the hour and minute read back from the alarm after
                // setTime, while the schedule branch formats the picker values directly.
                String formattedTime2 = StringUtils.formatTime(alarmSettings.hour, alarmSettings.minute, is24HourFormat);
                timeView.setText(formattedTime2);
                String stopTimeText2 = alarmClockEditFragment.alarm.getStopTimeText(context, alarmClockEditFragment.is24HourFormat);
                detailView.setText(stopTimeText2);
                return;
            }
            default: {
                app.ui2.ScheduleEditFragment scheduleEditFragment = (app.ui2.ScheduleEditFragment) owner;
                scheduleEditFragment.schedule.setStartTime(scheduleEditFragment.S(), selectedHour, selectedMinute);
                scheduleEditFragment.schedule.schedule(scheduleEditFragment.S(), true, true);
                String formattedTime = StringUtils.formatTime(selectedHour, selectedMinute, scheduleEditFragment.use24HourFormat);
                timeView.setText(formattedTime);
                // The stop-time text is read after the new start is stored and scheduled, so it is
                // computed from the updated start.
                String stopTimeText = scheduleEditFragment.schedule.describeStopTime(scheduleEditFragment.S(), scheduleEditFragment.use24HourFormat);
                detailView.setText(stopTimeText);
                return;
            }
        }
    }
}
