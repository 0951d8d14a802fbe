/*
 * Runs the app under Robolectric and checks casting end to end. The toolbar's route button opens a
 * picker that lists one device, and picking it starts a cast session. A tap on a station must then
 * send its stream URL and title to the session's media client with the state PLAYING, and the
 * player bar's toggle must bring that state to IDLE. setUp and tearDown reset StationPlayer's
 * static cast fields, so each test begins as a new process would. The find helper is also used by
 * the other discovery tests.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.mediarouter.app.MediaRouteButton;

import app.playback.StationPlayer;

import client.MediaClient;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import start.AppHost;

/** Cast: the device picked in the toolbar's output picker gets the station the user plays, and the stop. */
@RunWith(RobolectricTestRunner.class)
// a phone wide enough for the cast button to stand in the toolbar, not in the overflow menu
@Config(qualifiers = "w411dp-h891dp")
public class CastTest {

    @Before
    public void setUp() {
        // Given before the activity starts. The test then expects the picker to list exactly one
        // device.
        System.setProperty("vradio.cast.device", "Living Room TV");
        // a new process: the player builds its route selector and the Cast listener once per process
        StationPlayer.castRouter = null;
        StationPlayer.initialized = false;
    }

    @After
    public void tearDown() {
        // Static state outlives a test in the same JVM, so the cast state and router are reset
        // here as well as in setUp.
        StationPlayer.castState = 0;
        StationPlayer.castRouter = null;
        e2.b_2.c().b().end(true);
        System.clearProperty("vradio.cast.device");
    }

    /**
     * Searches depth-first from root, checking root itself first and then its children in index
     * order. It returns the first view of the type, or null when the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        // For a leaf view the loop condition fails at once, since only a ViewGroup has children to
        // walk.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pickedDevicePlaysTheStationAndStops() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertTrue(find(activity.getWindow().getDecorView(), MediaRouteButton.class).performClick());
        // Runs the main looper's queued work, so the picker dialog exists before ShadowDialog is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(1, devices.getAdapter().getCount());
        // A null view with position 0 picks the only listed device, as a user's tap would.
        assertTrue(devices.performItemClick(null, 0, 0));
        // Lets the route selection finish on the main looper. The cast session is checked only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StationPlayer.getCastSession());

        assertTrue(StationPlayer.isCasting());
        // Reads and drops the commands started so far, so the isEmpty check after the click
        // concerns that click alone.
        AppHost.startedCommands();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        MediaClient receiver = StationPlayer.getCastSession().getMediaClient();
        // The session's media client holds what was loaded: the station's stream URL, and its
        // title under the Cast metadata title key.
        assertEquals("http://127.0.0.1/ljazz.mp3", receiver.mediaInfo.contentId);
        assertEquals("London Jazz", receiver.mediaInfo.metadata.bundle.getString("com.google.android.gms.cast.metadata.TITLE"));
        assertEquals(MediaClient.PLAYING, receiver.playerState);
        // the phone itself plays nothing
        assertTrue(AppHost.startedCommands().isEmpty());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.player_bar).findViewById(R.id.player_toggle).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // After the toggle and an idle looper, the client's state is IDLE, so the stop reached the
        // device.
        assertEquals(MediaClient.IDLE, receiver.playerState);
    }
}
