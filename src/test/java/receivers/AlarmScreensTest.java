/*
 * Exercises the alarm and schedule editors and the ringing screen through real views. AppHost
 * starts the activity from a launcher intent, the test clicks rows, and popups and dialogs are
 * taken as Robolectric's latest ones. Results are checked by clearing the static caches and
 * reading back from the preferences. The ringing tests treat AppHost.service as the running
 * PlaybackService and hand it the recorded start intents themselves. Tone playback needs the
 * default alarm ringtone registered with ShadowMediaPlayer first.
 */
package receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.model.AlarmSettings;
import app.model.Schedule;
import app.playback.StationRepository;
import app.ui2.AlarmClockEditFragment;
import app.ui2.ScheduleEditFragment;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;
import start.AppHost;

/** Alarms and schedules set on their screens from the launcher, and an alarm going off: snoozed, then stopped by a swipe. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so no test leaves cached alarms or schedules for
     * another to find.
     */
    @Before
    @After
    public void reset() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmSettings.alarms = null;
        Schedule.schedules = null;
    }

    static void idle() {
        // Runs the main looper's pending messages: posted UI work, fragment transactions and
        // broadcast deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first scheduled alarm whose saved intent has the action, or null.
     */
    ScheduledAlarm armed(String action) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    /** Starts from the intent and adds an item with the list's add button and the name dialog. */
    static MainActivity addFrom(Intent intent) throws Exception {
        // AppHost.start returns the launched activity; callers read its currentFragment to reach
        // the editor that the add button opens.
        MainActivity activity = (MainActivity) AppHost.start(intent);
        activity.findViewById(R.id.add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The switch to the editor after the name dialog is posted, so it only takes place after
        // idling.
        idle();
        return activity;
    }

    View popup(View row) {
        row.performClick();
        // The popup the row opened is the latest one the shadow application recorded.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Taps the view and returns the dialog it opens. */
    static View dialog(View button) {
        button.performClick();
        idle();
        // The decor view is returned so the dialog's own views can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the station through the quick picker's search, as the alarm and schedule editors open it. */
    static void pickStation(View row, String name) {
        View picker = dialog(row);
        ((EditText) picker.findViewById(R.id.search_bar)).setText(name.split(" ")[0]);
        idle();
        // The assertion needs AppHost.click to report true for the entry with the full name.
        assertTrue(AppHost.click(picker, name));
    }

    @Test
    public void alarmAddedAndEditedFromItsScreensIsSavedAndArmed() throws Exception {
        // ACTION_SHOW_ALARMS opens the alarm list, where the add button leads to the alarm editor.
        AlarmClockEditFragment edit = (AlarmClockEditFragment) addFrom(AppHost.launcherIntent().setAction(AlarmClock.ACTION_SHOW_ALARMS)).currentFragment;
        View screen = edit.getView();
        screen.findViewById(R.id.alarm_edit_time_row).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 6:15 is checked later both in the saved alarm and in the armed trigger time.
        time.updateTime(6, 15);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View days = popup(screen.findViewById(R.id.alarm_edit_days_row));
        boolean[] tomorrowOnly = new boolean[7];
        // Uses the Monday-first index of AlarmClockTest.today(), the same order as check boxes 1
        // to 7 below.
        tomorrowOnly[(AlarmClockTest.today() + 1) % 7] = true;
        int[] checks = {R.id.popup_day_check1, R.id.popup_day_check2, R.id.popup_day_check3, R.id.popup_day_check4, R.id.popup_day_check5, R.id.popup_day_check6, R.id.popup_day_check7};
        // Every box is set, so the days are exactly tomorrowOnly whatever they held before.
        for (int i = 0; i < 7; i++) ((Checkable) days.findViewById(checks[i])).setChecked(tomorrowOnly[i]);
        days.findViewById(R.id.notification_close).performClick();
        pickStation(screen.findViewById(R.id.alarm_edit_song_row), "Brno Jazz");
        View stop = popup(screen.findViewById(R.id.alarm_edit_stop_row)); // stop at 7:05
        ((Checkable) stop.findViewById(R.id.popup_time_choice5)).setChecked(true);
        ((TimePicker) stop.findViewById(R.id.popup_alarm_time_picker)).setHour(7);
        ((TimePicker) stop.findViewById(R.id.popup_alarm_time_picker)).setMinute(5);
        // Closing the popup applies the chosen stop choice and time; the saved autoStopMode is
        // then expected to be 2.
        stop.findViewById(R.id.notification_close).performClick();
        idle();
        assertTrue(((Checkable) screen.findViewById(R.id.enabled_switch)).isChecked()); // a set time arms it

        AlarmSettings.alarms = null; // read back from the preferences
        AlarmSettings alarm = AlarmSettings.getAlarm(app, edit.alarm.id);
        // Compared as minutes after midnight: 6 × 60 + 15 = 375.
        assertEquals(6 * 60 + 15, alarm.hour * 60 + alarm.minute);
        assertArrayEquals(tomorrowOnly, alarm.days);
        assertEquals("Brno Jazz", StationRepository.getInstance(app).getStation(app, alarm.stationId).name);
        assertEquals(2, alarm.autoStopMode);
        // 7 × 60 + 5 = 425 minutes after midnight.
        assertEquals(7 * 60 + 5, alarm.stopHour * 60 + alarm.stopMinute);
        ScheduledAlarm wake = armed("com.solnera.vradio.wakeUpTimer");
        assertEquals(alarm.id, shadowOf(wake.operation).getSavedIntent().getIntExtra("alarmId", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(wake.triggerAtTime);
        // The trigger must fall on an enabled day at 6:15 and within 48 hours. With only tomorrow
        // enabled it lies between about 6 and 30 hours ahead, so an alarm armed a week out would
        // fail.
        assertTrue(alarm.days[(at.get(Calendar.DAY_OF_WEEK) + 5) % 7] && at.get(Calendar.HOUR_OF_DAY) == 6 && at.get(Calendar.MINUTE) == 15
                && wake.triggerAtTime - System.currentTimeMillis() < 48 * 3600000L);
    }

    /** Hands the PlaybackService start intents sent since the last call to the running service, as Android does. */
    void deliverServiceStarts() {
        // Idling first lets pending broadcasts reach AlarmReceiver, which sends the start intents.
        idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Start intents for other services are drained and dropped; each delivery passes flags
            // 0 and startId 1.
            if (intent.getComponent().getClassName().equals(PlaybackService.class.getName())) AppHost.service.onStartCommand(intent, 0, 1);
        }
        // Idling again runs what the service posted, such as opening or closing the ringing
        // screen.
        idle();
    }

    @Test
    public void ringingAlarmSnoozesThenStopsWhenSwiped() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // Registers the default alarm ringtone with ShadowMediaPlayer as 60 s long with no
        // preparation delay, so a MediaPlayer can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device's alarm tone
        Calendar now = Calendar.getInstance();
        // Due at the current minute; its name "Ring" is what the ringing screen must show.
        int id = AlarmSettings.createAlarm(app, "Ring", true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), null, false,
                2, null, null, null, 5, null, null, null, null, null, null);
        app.sendBroadcast(new Intent("com.solnera.vradio.wakeUpTimer", null, app, AlarmReceiver.class).putExtra("alarmId", id));
        deliverServiceStarts();
        View ringing = activity.nowPlayingFragment.getView(); // the swipe-to-stop screen
        assertEquals("Ring", ((TextView) ringing.findViewById(R.id.title_edit)).getText().toString());
        assertTrue(AppHost.service.alarmPlayer.isPlaying()); // tone mode
        // A second alarm due at the same minute, fired while the first is still ringing.
        int second = AlarmSettings.createAlarm(app, "Wake", true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), null, false,
                2, null, null, null, 5, null, null, null, null, null, null);
        app.sendBroadcast(new Intent("com.solnera.vradio.wakeUpTimer", null, app, AlarmReceiver.class).putExtra("alarmId", second));
        deliverServiceStarts(); // a second alarm rings while the screen is open: the open screen takes its title
        assertEquals("Wake", ((TextView) ringing.findViewById(R.id.title_edit)).getText().toString());
        // From here on the ringing alarm is the second one, so the snooze must carry its id.
        id = second;

        ringing.findViewById(R.id.dismiss_button).performClick(); // snooze
        idle();
        // The snooze closes the ringing screen and clears the service's alarm mode and tone
        // player.
        assertTrue(activity.nowPlayingFragment == null && AppHost.service.alarmMode == -1 && AppHost.service.alarmPlayer == null);
        ScheduledAlarm snooze = armed("com.solnera.vradio.wakeUpTimer");
        Intent again = shadowOf(snooze.operation).getSavedIntent();
        assertTrue(again.getBooleanExtra("isSnoozed", false) && again.getIntExtra("alarmId", 0) == id);
        // Five minutes ahead in wall-clock time, with 2 s of slack for the time the test itself
        // takes.
        assertEquals(5 * 60000.0, snooze.triggerAtTime - System.currentTimeMillis(), 2000.0);

        // The snooze's own saved intent is sent, as AlarmManager would deliver it.
        app.sendBroadcast(again);
        deliverServiceStarts();
        // The same alarm is ringing again: its id is back and alarmMode is no longer -1.
        assertTrue(AppHost.service.alarmId == id && AppHost.service.alarmMode >= 0);
        View handle = activity.nowPlayingFragment.getView().findViewById(R.id.glyph);
        // A swipe on the handle: down at x 0, a move to x 400 at 50 ms, and up there at 100 ms.
        // The obtain arguments are downTime, eventTime, action, x, y and metaState.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 0, 0));
        // The looper clock moves 100 ms so that delayed work started by the move can run before
        // the up event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400, 0, 0));
        // The ringing screen must close on the up event itself, before any service start is
        // delivered.
        assertNull(activity.nowPlayingFragment);
        deliverServiceStarts();
        // The service's alarm state changes only once the start intent sent by the swipe is
        // delivered.
        assertEquals(-1, AppHost.service.alarmMode);
    }

    @Test
    public void ringingToneStopsWhenThePlaybackServiceIsDestroyed() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device's alarm tone
        // The service is built directly rather than through AppHost, so the test owns its
        // lifecycle and can destroy it.
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class).create();
        // A start with flags 0 and startId 1; command 3 with alarmMode 2 and a title is the
        // tone-only alarm start.
        controller.get().onStartCommand(new Intent(app, PlaybackService.class).putExtra("command", 3).putExtra("alarmId", 1)
                .putExtra("alarmMode", 2).putExtra("alarmTitle", "Ring"), 0, 1); // a tone-only alarm, as AlarmReceiver sends it
        MediaPlayer tone = controller.get().alarmPlayer;
        assertTrue(tone.isPlaying());
        // destroy runs the service's onDestroy; afterwards the tone player must have left the
        // STARTED state.
        controller.destroy();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone).getState());
    }

    @Test
    public void scheduleStationModeAndStopTimeEditedOnItsScreenAreSaved() throws Exception {
        // The "feature" extra set to "schedules" opens the schedule list, so the add button leads
        // to the schedule editor.
        ScheduleEditFragment edit = (ScheduleEditFragment) addFrom(AppHost.launcherIntent().putExtra("feature", "schedules")).currentFragment;
        View screen = edit.getView();
        View mode = popup(screen.findViewById(R.id.schedule_describe_row)); // record
        ((Checkable) mode.findViewById(R.id.repeat_mode_play)).setChecked(true);
        // Closing the popup applies the play choice; the saved mode is then expected to be 1.
        mode.findViewById(R.id.notification_close).performClick();
        pickStation(screen.findViewById(R.id.schedule_runs_row), "Brno Jazz");
        View stop = popup(screen.findViewById(R.id.schedule_stop_row)); // stop at 23:45
        ((Checkable) stop.findViewById(R.id.choice_third)).setChecked(true);
        ((TimePicker) stop.findViewById(R.id.popup_time_picker_view)).setHour(23);
        ((TimePicker) stop.findViewById(R.id.popup_time_picker_view)).setMinute(45);
        // Closing applies choice_third and 23:45; the saved stopMode is expected to be 2 and the
        // time 23 × 60 + 45 = 1425 minutes.
        stop.findViewById(R.id.notification_close).performClick();
        idle();

        Schedule.schedules = null; // read back from the preferences
        // getById has to load from the preferences because the cache was just cleared.
        Schedule saved = Schedule.getById(app, edit.schedule.id);
        assertEquals(1, saved.mode);
        assertEquals("Brno Jazz", StationRepository.getInstance(app).getStation(app, saved.stationId).name);
        assertEquals(2, saved.stopMode);
        assertEquals(23 * 60 + 45, saved.stopHour * 60 + saved.stopMinute);
    }
}
