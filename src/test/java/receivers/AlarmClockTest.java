/*
 * Drives the alarm and sleep-timer flows through Robolectric's shadow AlarmManager and broadcast
 * delivery, with no activity on screen. Alarms are created directly in AlarmSettings. Each one is
 * then scheduled directly, fired by sending the broadcast AlarmManager would deliver to
 * AlarmReceiver, or re-armed by a boot broadcast. Each test finds the pending intent it cares
 * about by its action and checks its trigger time and extras, or drains the started services to
 * find the PlaybackService command.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.model.AlarmSettings;
import app.model.SleepTimer;
import com.solnera.vradio.PlaybackService;

/** The alarm clock: armed for its next day, fired by the broadcast Android sends, re-armed on boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    Application app;
    AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Lets the shadow AlarmManager report that exact alarms may be scheduled, so the
        // scheduling code takes that path.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarmManager = app.getSystemService(AlarmManager.class);
        // Drops the static alarm cache, so each test starts from what is stored in the preferences
        // and not from objects left by an earlier test.
        AlarmSettings.alarms = null;
    }

    static int today() {
        // Maps Calendar's Sunday=1…Saturday=7 to a Monday-first index 0…6, the order in which the
        // days arrays here are indexed: Monday 2 → 0, Saturday 7 → 5, Sunday 1 → 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries the action, or null when none
     * is armed.
     */
    ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    @Test
    public void repeatingAlarmIsArmedForItsNextDay() {
        boolean[] days = new boolean[7];
        // Only the day two days ahead is enabled, so the next firing must fall on that day
        // whatever the current time is.
        days[(today() + 2) % 7] = true;
        int id = AlarmSettings.createAlarm(app, "Wake", null, 6, 45, days, true, 2, null, null, null,
                null, null, null, null, null, null, null);
        AlarmSettings.getAlarm(app, id).schedule(app, false, false);

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 2);
        expected.set(Calendar.HOUR_OF_DAY, 6);
        expected.set(Calendar.MINUTE, 45);
        // Seconds and milliseconds are zeroed because the expected time is compared exactly with
        // the armed trigger in milliseconds.
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm armed = alarmFor("com.solnera.vradio.wakeUpTimer");
        assertNotNull(armed);
        assertEquals(expected.getTimeInMillis(), armed.triggerAtTime);
        assertEquals(id, shadowOf(armed.operation).getSavedIntent().getIntExtra("alarmId", 0));
    }

    @Test
    public void firingAlarmStartsThePlaybackServiceAndArmsItsStopTimeAfterAReload() {
        Calendar now = Calendar.getInstance();
        boolean[] days = {true, true, true, true, true, true, true};
        // The alarm is due this very minute on every day; the trailing 23, 59 is the stop time
        // checked below on the wakeUpTimerF alarm.
        int id = AlarmSettings.createAlarm(app, "Tone", true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                days, true, 2, null, null, null, null, null, 2, null, null, 23, 59);
        AlarmSettings.alarms = null; // read back from the preferences

        // The intent is addressed explicitly to AlarmReceiver and carries the alarm id, the same
        // shape as the intent AlarmManager delivers.
        Intent fire = new Intent("com.solnera.vradio.wakeUpTimer", null, app, AlarmReceiver.class).putExtra("alarmId", id);
        app.sendBroadcast(fire);
        // Broadcasts are dispatched on the main looper, so it must be idled before the receiver's
        // effects can be seen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        // Command 3 is the start a firing alarm must produce; the tone-only test in
        // AlarmScreensTest starts the service with the same command.
        assertEquals(3, started.getIntExtra("command", 0));
        assertEquals(id, started.getIntExtra("alarmId", 0));

        ShadowAlarmManager.ScheduledAlarm stop = alarmFor("com.solnera.vradio.wakeUpTimerF");
        assertNotNull(stop);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(stop.triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
    }

    @Test
    public void bootReArmsEnabledAlarms() {
        // With days null and no schedule call, creating the alarm alone must leave nothing armed,
        // so the alarm found after the boot broadcast comes from the boot handling.
        int id = AlarmSettings.createAlarm(app, "Boot", true, 7, 0, null, true, 2, null, null, null,
                null, null, null, null, null, null, null);
        assertTrue(alarmFor("com.solnera.vradio.wakeUpTimer") == null);

        // setPackage lets the implicit boot intent reach this app's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm armed = alarmFor("com.solnera.vradio.wakeUpTimer");
        assertNotNull(armed);
        assertEquals(id, shadowOf(armed.operation).getSavedIntent().getIntExtra("alarmId", 0));
    }

    @Test
    public void sleepTimerIsArmedAndStopsPlaybackWhenItFires() {
        // Threads left by earlier tests may move the host clock (SystemClock.sleep), so the time is bounded.
        long before = android.os.SystemClock.elapsedRealtime();
        SleepTimer.startSleepTimer(app, 0, 30);
        ShadowAlarmManager.ScheduledAlarm armed = alarmFor("com.solnera.vradio.sleepTimer");
        assertNotNull(armed);
        // The trigger is compared against elapsedRealtime. It must lie 30 minutes after some
        // moment between the reading taken before the call and the one taken after it.
        assertTrue(armed.triggerAtTime >= before + 30 * 60000L && armed.triggerAtTime <= android.os.SystemClock.elapsedRealtime() + 30 * 60000L);

        app.sendBroadcast(new Intent("com.solnera.vradio.sleepTimer", null, app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        Intent stop = null;
        // Every started service is drained and the last one with command 5 is kept, since other
        // starts may come before it.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getIntExtra("command", 0) == 5) stop = started;
        }
        assertNotNull(stop);
        assertEquals(PlaybackService.class.getName(), stop.getComponent().getClassName());
    }
}
