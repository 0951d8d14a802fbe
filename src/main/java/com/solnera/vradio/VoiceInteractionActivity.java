/*
 * Handles a set-alarm intent by reconfiguring an existing alarm rather than creating one: alarm
 * 111 if it exists, otherwise the first stored alarm. The intent's days, hour and minutes set the
 * alarm's days, repeat flag and time, then the alarm is scheduled and listeners are told its id.
 * The activity has no UI and finishes in every case.
 */
package com.solnera.vradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;

import java.util.ArrayList;
import java.util.List;

import app.model.AlarmSettings;

public final class VoiceInteractionActivity extends Activity {
    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        try {
            final Intent i = getIntent();

            if (i == null || i.getAction() == null) return;

            // Only ACTION_SET_ALARM with an hour is handled, and nothing happens when no alarms
            // exist.
            if (AlarmClock.ACTION_SET_ALARM.equals(i.getAction()) && i.hasExtra(AlarmClock.EXTRA_HOUR)) {
                final ArrayList<AlarmSettings> items = AlarmSettings.getAllAlarms(this);

                if (items.size() == 0) return;

                AlarmSettings alarm = AlarmSettings.getAlarm(this, 111);

                if (alarm == null) alarm = items.get(0);

                if (i.hasExtra(AlarmClock.EXTRA_DAYS)) {
                    final List<Integer> days = i.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS);
                    final boolean[] dayArray = new boolean[7];

                    for (int j = 0; j < 7; j++) {
                        for (final int k : days) {
                            // EXTRA_DAYS holds Calendar day numbers, and (k + 5) % 7 puts Monday
                            // (2) at index 0 and Sunday (1) at index 6.
                            if (j == (k + 5) % 7) {
                                dayArray[j] = true;
                                break;
                            }
                        }
                    }

                    alarm.setDays(this, dayArray);
                    alarm.setRepeating(this, true);
                } else {
                    alarm.setRepeating(this, false);
                }

                // A missing hour or minutes value defaults to 0.
                alarm.setTime(
                    this, i.getIntExtra(AlarmClock.EXTRA_HOUR, 0), i.getIntExtra(AlarmClock.EXTRA_MINUTES, 0));

                alarm.schedule(this, false, true);

                AlarmSettings.notifyListeners(alarm.id);
            }
        } finally {
            finish();
        }
    }
}
