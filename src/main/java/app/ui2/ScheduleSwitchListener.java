/*
 * Reacts to two schedule switches: kind 0 stores continue playback in the schedule and in
 * preferences under the schedule's own key. Any other kind schedules or cancels the schedule as
 * the switch turns on or off.
 */
package app.ui2;

import android.content.Context;
import android.widget.CompoundButton;

import app.model.Schedule;
import app.prefs.Prefs;

public final class ScheduleSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ScheduleEditFragment host;

    public ScheduleSwitchListener(ScheduleEditFragment fragment, int type) {
        kind = type;
        host = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        switch (kind) {
            case 0: {
                Schedule scheduleNew = host.schedule;
                Context context = host.S();
                scheduleNew.continuePlayback = value;
                // apply() saves in the background without reporting errors.
                Prefs.get(context).preferences.edit().putBoolean(scheduleNew.key("scheduleContinuePlayback"), value).apply();
                return;
            }
            default: {
                // Checked calls schedule with true, false; unchecked calls cancel with false.
                if (value)
                    host.schedule.schedule(host.S(), true, false);
                else
                    host.schedule.cancel(host.S(), false);
            }
                return;
        }
    }
}
