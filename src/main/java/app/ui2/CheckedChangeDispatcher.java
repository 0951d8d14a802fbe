/*
 * Reacts to a compound button's check change in one of three ways, chosen by the mode given at
 * construction. Mode 0 saves an alarm's continue-playback flag, mode 1 schedules or disables the
 * alarm, and any other mode forwards the event to a listener held by a Chip. The owner object is
 * cast to a different type for each mode, so the owner and mode passed to the constructor must
 * match.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.model.AlarmSettings;
import app.prefs.Prefs;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public CheckedChangeDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                AlarmSettings alarmSettings = ((AlarmClockEditFragment) this.owner).alarm;
                Context context = buttonView.getContext();
                alarmSettings.continuePlayback = isChecked;
                // The per-alarm key and the shared global key are written through one editor, so
                // the single apply() commits both together.
                SharedPreferences.Editor edit = Prefs.forContext(context).preferences.edit();
                edit.putBoolean(alarmSettings.prefKey("alarmContinuePlayback"), isChecked);
                edit.putBoolean("continuePlaybackOnAlarmDismiss", isChecked);
                edit.apply();
                return;
            case 1:
                AlarmClockEditFragment alarmClockEditFragment = (AlarmClockEditFragment) this.owner;
                if (isChecked) {
                    // Checking schedules the alarm and unchecking disables it, both with the
                    // button's context.
                    alarmClockEditFragment.alarm.schedule(buttonView.getContext(), true, false);
                    return;
                } else {
                    alarmClockEditFragment.alarm.disable(buttonView.getContext(), false);
                    return;
                }
            default:
                Chip chip = (Chip) this.owner;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.v;
                // Forwarding is skipped when the chip holds no listener.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    return;
                }
                return;
        }
    }
}
