/*
 * Sends ACTION_SET_ALARM, with hour, minutes and days, to whichever activity in this package
 * resolves it, lets that activity set up and finish, then checks stored alarm 111 and the alarm
 * armed for it. Static player and settings state is reset first, so nothing from an earlier test
 * in the same run is read back.
 */
package receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import start.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.model.AlarmSettings;

/** "Set an alarm for 6:30 on Mondays" (SET_ALARM, as an assistant sends it) sets the app's alarm to that time and arms it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlarmTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setAlarmIntentSetsAndArmsTheAlarm() throws Exception {
        // a new process: settings read afresh from this install's preferences
        AppHost.newProcess();
        // Exact alarms are allowed, so the shadow records the alarm when it is scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Cleared so the static field keeps no alarm list from an earlier test.
        AlarmSettings.alarms = null;
        int id = 111; // the alarm every install starts with

        Intent request = new Intent(AlarmClock.ACTION_SET_ALARM).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra(AlarmClock.EXTRA_HOUR, 6).putExtra(AlarmClock.EXTRA_MINUTES, 30)
                .putExtra(AlarmClock.EXTRA_DAYS, new ArrayList<>(Arrays.asList(Calendar.MONDAY)));
        // Resolution is limited to this package, so a null handler, and the exception that
        // follows, shows the manifest no longer routes the action here.
        ResolveInfo handler = app.getPackageManager().resolveActivity(request.setPackage(app.getPackageName()), 0);
        Class<? extends Activity> cls = Class.forName(handler.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, request).setup().get();
        // The handler finishes as soon as it is set up, with no screen left open.
        assertTrue(activity.isFinishing());

        AlarmSettings alarm = AlarmSettings.getAlarm(app, id);
        assertEquals(6, alarm.hour);
        assertEquals(30, alarm.minute);
        assertTrue(alarm.repeating);
        // Only the first slot is set for Monday, so the days array starts at Monday, whereas
        // Calendar.MONDAY is 2.
        assertArrayEquals(new boolean[] {true, false, false, false, false, false, false}, alarm.days);
        // The earliest alarm the shadow has recorded.
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(armed);
        assertEquals(id, shadowOf(armed.operation).getSavedIntent().getIntExtra("alarmId", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed.triggerAtTime);
        // Read in local time, the trigger falls on a Monday at 6:30.
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }
}
