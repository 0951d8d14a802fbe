/*
 * Checks the LAN link against a LinkPeer running on this machine. Once the link setting is on, the
 * peer must appear in VLinkManager's registry and be picked in the toolbar's picker. When London
 * Jazz is tapped, the peer must receive station 9 and report back by starting VLinkPlaybackService
 * with a stationInfo intent. It must then follow a volume change and stop on the player toggle.
 * Peer state changes on network threads, so each check waits through await, which runs the main
 * looper between polls.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import androidx.mediarouter.app.MediaRouteButton;
import app.playback.StationPlayer;
import java.time.Duration;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import android.os.Looper;

import app.prefs.Prefs;

import cast.VLinkPlaybackService;

import com.solnera.vradio.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;
import vlink.LinkPeer;
import com.solnera.vradio.R;

/** The LAN link: a device running the app on this machine is found, picked, takes the station the user plays and the volume, reports back, and stops. */
@RunWith(RobolectricTestRunner.class)
// a phone wide enough for the cast button to stand in the toolbar
@Config(qualifiers = "w411dp-h891dp")
public class VLinkTest {
    LinkPeer peer;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        peer = new LinkPeer("Living room");
        // Given before the activity starts. The peer runs on this loopback address.
        System.setProperty("vradio.vlink.host", "127.0.0.1");
        // Cleared, as in CastTest, so the router is set up again for this activity.
        StationPlayer.castRouter = null;
        activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // the user turns the LAN link on; the activity hears the setting change
        Prefs.get(activity).prefs.edit().putBoolean("pref_key_vlink", true).commit();
    }

    @After
    public void tearDown() {
        // the device is let go, as the picker's disconnect does
        s0.E_2.j(2);
        shadowOf(Looper.getMainLooper()).idle();
        StationPlayer.castRouter = null;
        VLinkManager.shutdown(activity);
        // The setting is removed so the link stays off in later tests that share the preferences.
        Prefs.get(activity).prefs.edit().remove("pref_key_vlink").commit();
        peer.stop();
        System.clearProperty("vradio.vlink.host");
    }

    /**
     * Polls in the same way as RendererTest.await: up to 100 rounds 50 ms apart, idling the main
     * looper, with no failure of its own on timeout.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    StationEntry listed() {
        // Registry entries are shared with the link's network threads, so they are read under the
        // list's lock.
        synchronized (VLinkManager.instance.registry.entries) {
            return VLinkManager.instance.registry.entries.isEmpty() ? null : VLinkManager.instance.registry.entries.get(0);
        }
    }

    /**
     * Takes started-service intents off Robolectric's queue one by one until it finds one for
     * VLinkPlaybackService with the action stationInfo. Intents it passes over are consumed, and
     * null means no such intent was queued.
     */
    Intent startedLinkService() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(VLinkPlaybackService.class.getName()) && "stationInfo".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void foundThenPlaysTheStationSetsTheVolumeAndStops() throws Exception {
        // The manager must already exist, made when the setting changed in setUp.
        assertNotNull(VLinkManager.instance);
        await(() -> listed() != null);
        StationEntry entry = listed();
        assertNotNull(entry);
        // The entry's uuid is the peer's uuid in hex form, and its name is the one the peer was
        // given.
        assertEquals(peer.uuidHex(), entry.uuid);
        assertEquals("Living room", entry.name);

        // picked in the toolbar's output picker, as the user does
        assertTrue(CastTest.find(activity.getWindow().getDecorView(), MediaRouteButton.class).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = CastTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int picked = 0;
        // routes of earlier tests' devices may still be listed
        while (!"Living room".equals(((s0.B_2) devices.getAdapter().getItem(picked)).getName())) picked++;
        assertTrue(devices.performItemClick(null, picked, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StationPlayer.isCasting());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        // The peer learns of the station over the network, so its playing flag is awaited before
        // its station id is read.
        await(() -> peer.playing);
        assertEquals(9, peer.stationId);
        // the peer's report starts the link's playback service with the station it plays
        Intent[] report = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found. Each poll drains more of the
        // started-service queue.
        await(() -> (report[0] = startedLinkService()) != null);
        assertNotNull(report[0]);
        assertEquals(9, report[0].getIntExtra("stationId", 0));

        // Volume 7, set through the player, must reach the peer.
        StationPlayer.setVolume(activity, 7);
        await(() -> peer.volume == 7);
        assertEquals(7, peer.volume);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The player bar's toggle stops playback, so the peer's playing flag must go false.
        assertTrue(activity.findViewById(R.id.player_bar).findViewById(R.id.player_toggle).performClick());
        await(() -> !peer.playing);
        assertFalse(peer.playing);
    }
}
