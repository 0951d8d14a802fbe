/*
 * Covers schedules from two sides. One test creates a schedule on the schedules screen, switches
 * it on and checks the intent armed with AlarmManager. The others fire schedules by sending the
 * intent AlarmReceiver gets, then check the PlaybackService starts, stop alarms, player state and
 * stream volume that follow. fire() creates a schedule due this minute on every day and returns
 * the last start it caused. Calls within one test therefore build on the schedules and player
 * state left by the earlier calls.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.model.Schedule;
import app.model.Station2;
import app.playback.StationPlayer;
import app.ui2.ScheduleEditFragment;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;
import start.AppHost;

/** Schedules: added and switched on from their screens they are armed; fired as Android fires them they run their mode. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Allows exact alarms and clears the schedule cache, so each test reads the preferences
        // afresh.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Schedule.schedules = null;
    }

    ShadowAlarmManager.ScheduledAlarm armed(String action) {
        // Returns the first armed alarm with the action, or null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    /** The PlaybackService start intents since the last call. */
    List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Drains all recorded starts and keeps the PlaybackService ones in order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (PlaybackService.class.getName().equals(intent.getComponent().getClassName())) intents.add(intent);
        }
        return intents;
    }

    @Test
    public void scheduleAddedAndSwitchedOnIsArmed() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent().putExtra("feature", "schedules"));
        // The add button opens a name dialog; accepting it and idling opens the editor.
        activity.findViewById(R.id.add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof ScheduleEditFragment);
        // A new schedule must not be armed before it is switched on.
        assertNull(armed("com.solnera.vradio.schedule"));

        // timer_on switches the schedule on, which must arm it with its id.
        activity.currentFragment.getView().findViewById(R.id.timer_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = armed("com.solnera.vradio.schedule");
        assertNotNull(alarm);
        Schedule schedule = ((ScheduleEditFragment) activity.currentFragment).schedule;
        assertTrue(schedule.enabled);
        assertEquals(schedule.id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("scheduleId", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The trigger must be in the future, at the schedule's hour, and on a day enabled under
        // the Monday-first index.
        assertTrue(at.after(Calendar.getInstance()));
        assertEquals(schedule.hour, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(schedule.days[(at.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
    }

    /** Fires a schedule due now (every day) with the given mode, as AlarmManager delivers it. */
    Intent fire(int mode, int stationId, int volumeMode, int stopMode) {
        Calendar now = Calendar.getInstance();
        boolean[] days = {true, true, true, true, true, true, true};
        // Due now on every day; the mode, station, volume mode and stop mode vary per call, and
        // the other arguments stay fixed.
        int id = Schedule.create(app, "S" + mode, true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), days, true,
                mode, stationId, volumeMode, 50, stopMode, 1, 0, null, null, null, null, null, null, null, null);
        app.sendBroadcast(new Intent("com.solnera.vradio.schedule", null, app, AlarmReceiver.class).putExtra("scheduleId", id));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = started();
        // Returns the last start, or null when the schedule started no service.
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    @Test
    public void firedScheduleRunsItsMode() {
        // 0: play the station
        Intent play = fire(0, 1, 0, 0);
        // Mode 0 must start the service with command 4 and station 1 and make that station
        // current; with stop mode 0 no stop alarm is armed.
        assertEquals(4, play.getIntExtra("command", 0));
        assertEquals(0, play.getIntExtra("mode", -1));
        assertEquals(1, ((Station2) play.getExtras().get("station")).stationId);
        assertEquals(1, StationPlayer.currentStation.stationId);
        assertNull(armed("com.solnera.vradio.scheduleF"));

        // 1: record the station, with its stop one hour later armed; that stop ends playback
        Intent record = fire(1, 2, 0, 1);
        assertEquals(1, record.getIntExtra("mode", -1));
        assertEquals("S1", record.getStringExtra("scheduleTitle"));
        assertFalse(record.getBooleanExtra("mute", true));
        ShadowAlarmManager.ScheduledAlarm stop = armed("com.solnera.vradio.scheduleF");
        Calendar now = Calendar.getInstance(), at = Calendar.getInstance();
        at.setTimeInMillis(stop.triggerAtTime);
        // The stop is one clock hour after the start, for example 23:10 gives 0:10, hence the
        // modulo 24.
        assertEquals((now.get(Calendar.HOUR_OF_DAY) + 1) % 24, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(now.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
        // The stop's saved intent is sent as AlarmManager would deliver it.
        app.sendBroadcast(shadowOf(stop.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The stop is the first start after this firing: mode 2, naming station 2.
        Intent stopped = started().get(0);
        assertEquals(2, stopped.getIntExtra("mode", -1));
        assertEquals(2, stopped.getIntExtra("stopStationId", 0));
        assertEquals(0, StationPlayer.currentSource);

        // 2: stop playback
        fire(0, 1, 0, 0);
        // Station 1 is played first so the stopping schedule has something to end; mode 2 must
        // stop it and reset the source.
        assertEquals(2, fire(2, 0, 0, 0).getIntExtra("mode", -1));
        assertEquals(0, StationPlayer.currentSource);

        // 4: mute (volume mode 1), or set the volume step (mode 2) without starting the service
        assertTrue(fire(4, 0, 1, 0).getBooleanExtra("mute", false));
        // Volume mode 2 must change the stream volume without starting any service.
        assertNull(fire(4, 0, 2, 0));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The music stream must be at half its maximum, with integer division: a maximum of 15
        // gives 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void scheduleFiredOutsideItsWindowOrDayDoesNothingButStaysArmed() {
        Calendar late = Calendar.getInstance();
        // Only the hour and minute are used, so this schedule's time is three hours away from now,
        // outside its window whether or not the shift crosses midnight.
        late.add(Calendar.HOUR_OF_DAY, -3);
        boolean[] everyDay = {true, true, true, true, true, true, true};
        int id = Schedule.create(app, "Late", true, late.get(Calendar.HOUR_OF_DAY), late.get(Calendar.MINUTE), everyDay, true,
                0, 1, 0, 50, 0, null, null, null, null, null, null, null, null, null, null);
        Calendar now = Calendar.getInstance();
        boolean[] notToday = everyDay.clone();
        // Today's slot is cleared, so the other schedule is due at this very minute but on a day
        // it is off.
        notToday[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7] = false;
        int other = Schedule.create(app, "Tomorrow", true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), notToday, true,
                0, 1, 0, 50, 0, null, null, null, null, null, null, null, null, null, null);
        for (int fired : new int[] {id, other}) {
            app.sendBroadcast(new Intent("com.solnera.vradio.schedule", null, app, AlarmReceiver.class).putExtra("scheduleId", fired));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(started().isEmpty());
            // A firing outside the window or day starts nothing and leaves the schedule enabled.
            assertTrue(Schedule.getById(app, fired).enabled);
        }
        // A schedule alarm must still be armed after both firings, though this check does not tell
        // which schedule it belongs to.
        assertNotNull(armed("com.solnera.vradio.schedule"));
    }
}
