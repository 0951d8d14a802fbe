/*
 * Checks both home-screen widget providers and the widget set-up activity. Each test resets static
 * state as a new process would, marks station 1 as the last one played and clears the repeat
 * filter's time. Taps on widget buttons are checked through the service start they record. The
 * HomeScreen shadow makes provider-wide updates land on every bound widget, so the views can be
 * read back by widget id.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.Duration;

import start.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.prefs.Prefs;
import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;
import com.solnera.vradio.WidgetActivity;
import com.solnera.vradio.WidgetDarkProvider;
import com.solnera.vradio.WidgetProvider;

/** The home-screen widgets show the last station, their buttons send the playback commands, and their set-up screen saves its options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {
    /** The home screen: an update for the whole provider reaches each of its widgets, as Android applies it. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * Robolectric keeps views per widget id; forwarding the provider-wide update to every id
         * bound to that provider lets getViewFor return what the provider pushed.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the widget manager, taken after each process reset.
     */
    ShadowAppWidgetManager widgets;

    long lastActionTime;

    /** The repeat filter's time is process-wide: leave it as the next test expects it. */
    @After
    public void restoreRepeatFilter() {
        GenericReceiver.lastActionTime = lastActionTime;
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        lastActionTime = GenericReceiver.lastActionTime;
        // Zeroed so the first tap is not seen as a repeat of an action from an earlier test.
        GenericReceiver.lastActionTime = 0;
        // station 1 of the bundled catalogue was the last one played
        Prefs.get(app).prefs.edit().putInt("activeStationId", 1).commit();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    int tap(View button) {
        // Advances the clock 300 ms before every tap so successive taps are far enough apart for
        // the repeat filter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws if the tap started no service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        // The "src" extra is 12001 only when the command is 1 and is absent otherwise; for
        // example, a tap sending command 1 must carry src 12001, while command 2 must carry none.
        assertEquals(started.getIntExtra("command", 0) == 1 ? 12001 : 0, started.getIntExtra("src", 0));
        return started.getIntExtra("command", 0);
    }

    @Test
    public void widgetsShowTheStationAndTheirPlayStopButtonReachesTheService() {
        String name = StationRepository.getInstance(app).getStation(app, 1).name;
        View light = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget_light));
        View dark = widgets.getViewFor(widgets.createWidget(WidgetDarkProvider.class, R.layout.widget_dark));
        assertEquals(name, ((TextView) light.findViewById(R.id.title)).getText().toString());
        assertEquals(name, ((TextView) dark.findViewById(R.id.title)).getText().toString());

        // The taps run in this order, and the second tap, on the dark widget, is expected to send
        // command 2.
        assertEquals(1, tap(light.findViewById(R.id.controls)));
        assertEquals(2, tap(dark.findViewById(R.id.controls)));
    }

    @Test
    public void setUpSavesTheOptionsAndReturnsOk() {
        // the home screen binds a new widget to the provider, then opens its set-up screen
        int id = 7;
        // Only the provider is filled in, which is all addBoundWidget needs to tie id 7 to the
        // dark provider.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WidgetDarkProvider.class);
        widgets.addBoundWidget(id, info);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get();
        // The tap switches the navigation option off; the preference check below expects false.
        activity.findViewById(R.id.showNavigation).performClick();
        activity.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The set-up screen returns OK with the widget id, as the home screen expects from a
        // configure activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertFalse(Prefs.get(app).prefs.getBoolean("widgetDarkShowNavigationButtons", true));
        // The widget was redrawn with its next button hidden after the option was saved.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.next).getVisibility());
    }
}
