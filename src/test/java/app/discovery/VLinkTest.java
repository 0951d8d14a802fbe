package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The LAN link: a device running the app on this machine is found, takes the station and the volume, and reports back. */
@RunWith(RobolectricTestRunner.class)
public class VLinkTest {
    LinkPeer peer;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        peer = new LinkPeer("Living room");
        System.setProperty("vradio.vlink.host", "127.0.0.1");
        activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // the user turns the LAN link on; the activity hears the setting change
        Prefs.get(activity).prefs.edit().putBoolean("pref_key_vlink", true).commit();
    }

    @After
    public void tearDown() {
        VLinkManager.shutdown(activity);
        Prefs.get(activity).prefs.edit().remove("pref_key_vlink").commit();
        peer.stop();
        System.clearProperty("vradio.vlink.host");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    StationEntry listed() {
        synchronized (VLinkManager.instance.registry.entries) {
            return VLinkManager.instance.registry.entries.isEmpty() ? null : VLinkManager.instance.registry.entries.get(0);
        }
    }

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
        assertNotNull(VLinkManager.instance);
        await(() -> listed() != null);
        StationEntry entry = listed();
        assertNotNull(entry);
        assertEquals(peer.uuidHex(), entry.uuid);
        assertEquals("Living room", entry.name);

        VlinkPlaybackSession session = (VlinkPlaybackSession) VLinkManager.instance.d("Living room");
        session.f();
        // station 1 of the bundled catalogue, its first stream
        session.d(new Intent("android.media.intent.action.PLAY").putExtra("stationId", 1).putExtra("streamId", (short) 1));
        await(() -> peer.playing);
        assertEquals(1, peer.stationId);
        assertEquals(1, peer.streamId);
        // the peer's report starts the link's playback service with the station it plays
        Intent[] report = new Intent[1];
        await(() -> (report[0] = startedLinkService()) != null);
        assertNotNull(report[0]);
        assertEquals(1, report[0].getIntExtra("stationId", 0));

        session.g(7);
        await(() -> peer.volume == 7);
        assertEquals(7, peer.volume);

        session.i(0);
        await(() -> !peer.playing);
        assertFalse(peer.playing);
    }
}
