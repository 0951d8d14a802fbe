/*
 * Drives the sleep timer through the activity the launcher starts: the drawer opens the timer
 * screen, one button opens the fade-out sheet and another opens the timer sheet, and the armed
 * alarms are read back from the shadow alarm manager. Purchase state, the Billing flags and the
 * timer listeners are static, so they are reset around every test. Order matters: the fade-out
 * options are saved on their sheet first, then the timer is started, so the fade alarm is armed
 * with them.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Checkable;
import android.widget.NumberPicker;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import app.model.SleepTimer;
import app.playback.Billing;
import app.ui2.SleepTimerFragment;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;
import start.AppHost;

/** The sleep timer set on its screens from the drawer: armed on the elapsed-time clock, with a fade-out only for a paid user. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        i1.a_2.clearPurchasesForTest();
        Billing.purchased.clear();
        Billing.premium = false;
        SleepTimer.sleepTimerListeners.clear(); // the screens left open would animate on a later test's timer
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so clicks and posted UI work take
        // effect before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm whose intent has this action or this service command. */
    ScheduledAlarm armed(String action, int command) {
        // Matches on either the intent action or its int extra "command", which reads as 0 when
        // absent; for example, armed("-", 11) finds the intent carrying command 11, since no
        // action equals "-".
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Reads the intent wrapped by the alarm's PendingIntent.
            android.content.Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) || command == intent.getIntExtra("command", 0)) return alarm;
        }
        // Null when nothing matches, which the cancel check relies on.
        return null;
    }

    /** Opens the sleep timer from the drawer. */
    static View sleepTimerScreen() throws Exception {
        // AppHost.start resets static state and binds the service before building a new activity,
        // so each call gives a fresh screen.
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        ArrayList<View> nav = new ArrayList<>();
        // The drawer toggle has no id to use, so it is found by its content description and the
        // first match is tapped.
        activity.getWindow().getDecorView().findViewsWithText(nav, "Open navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        idle();
        // click walks up to a clickable parent and idles, and returns false when no shown view has
        // this text.
        assertTrue(AppHost.click(activity.findViewById(R.id.nav_view), "Sleep timer"));
        assertTrue(activity.currentFragment instanceof SleepTimerFragment);
        return activity.currentFragment.getView();
    }

    /** Taps the view and returns the sheet it opens. */
    static View sheet(View button) {
        button.performClick();
        idle();
        // The sheet is taken as the most recently shown dialog; its decor view is returned so its
        // controls can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void sleepTimerSetOnItsScreensFadesOutOnlyWhenPaid() throws Exception {
        // With nothing purchased, the switch is disabled and the premium prompt is visible.
        View sheet = sheet(sleepTimerScreen().findViewById(R.id.buttons)); // the fade-out sheet
        assertFalse(sheet.findViewById(R.id.fadeOutSwitch).isEnabled());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.purchasePremiumTextView).getVisibility());
        // Dismissed so the next sheet() call reads a newly opened dialog.
        ShadowDialog.getLatestDialog().dismiss();

        i1.a_2.setPurchaseForTest("ads_removal");
        // A second activity is built, so the screen is created after the purchase above.
        View screen = sleepTimerScreen();
        sheet = sheet(screen.findViewById(R.id.buttons));
        assertTrue(sheet.findViewById(R.id.fadeOutSwitch).isEnabled());
        ((Checkable) sheet.findViewById(R.id.fadeOutSwitch)).setChecked(true);
        ((NumberPicker) sheet.findViewById(R.id.fade_out_minutes)).setValue(0);
        ((NumberPicker) sheet.findViewById(R.id.fade_out_seconds)).setValue(30);
        // On the fade-out sheet, this button confirms the 0 min 30 s fade-out chosen above.
        sheet.findViewById(R.id.startButton).performClick(); // done
        idle();

        sheet = sheet(screen.findViewById(R.id.svgstop)); // start: the timer sheet
        ((NumberPicker) sheet.findViewById(R.id.hours)).setValue(0);
        ((NumberPicker) sheet.findViewById(R.id.minutes)).setValue(10);
        // The looper is not idled before the tap, so Robolectric's clock has not moved and this
        // equals the armed trigger: now + 10 × 60000 = now + 600000 ms.
        long stopAt = SystemClock.elapsedRealtime() + 10 * 60000L;
        sheet.findViewById(R.id.startButton).performClick(); // (no idle: the host clock would run the countdown out)
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wake_time).getVisibility());
        // The stop alarm is found by its action and the fade alarm by command 11.
        ScheduledAlarm stop = armed("com.solnera.vradio.sleepTimer", -1), fade = armed("-", 11);
        assertEquals(stopAt, stop.triggerAtTime);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, stop.type);
        // With 30 s picked on the sheet, the trigger is now + 600000 − 30000 = now + 570000 ms.
        assertEquals(stopAt - 30000L, fade.triggerAtTime); // the fade-out starts 30 s before the stop
        // The fade alarm also carries the stop time as the long extra "st", so both alarms agree
        // on the deadline.
        assertEquals(stopAt, shadowOf(fade.operation).getSavedIntent().getLongExtra("st", 0));

        // The same button that opened the timer sheet now cancels the running timer.
        screen.findViewById(R.id.svgstop).performClick(); // cancel
        idle();
        // Only the stop alarm is checked for removal.
        assertNull(armed("com.solnera.vradio.sleepTimer", -1));
    }
}
