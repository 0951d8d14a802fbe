/*
 * Checks discovery and control of a UPnP renderer that RendererServer runs on this machine. setUp
 * points the SSDP search at the server's port through a system property, before the activity
 * starts. The first test initialises the route provider and waits for the device to appear in the
 * registry. It then picks the device in the toolbar's picker, plays a station and sets the volume,
 * checking each step against the server's own state. The second test starts the UPnP playback
 * service with a station report as its first command and checks its notification. Answers come
 * from other threads, so waits go through await, which keeps the main looper running.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.ListView;
import androidx.mediarouter.app.MediaRouteButton;
import app.playback.StationPlayer;
import java.time.Duration;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import android.os.Looper;

import com.solnera.vradio.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import cast.UPnPPlaybackService;

import start.AppHost;
import upnp.RendererServer;

/** A renderer on this machine answers the SSDP search, is listed, and once picked takes the station the user plays and the volume. */
@RunWith(RobolectricTestRunner.class)
// a phone wide enough for the cast button to stand in the toolbar
@Config(qualifiers = "w411dp-h891dp")
public class RendererTest {
    RendererServer renderer;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        renderer = new RendererServer("Kitchen");
        // The server is started first because the property carries the port it got.
        System.setProperty("vradio.ssdp.port", String.valueOf(renderer.ssdpPort()));
        // Cleared, as in CastTest, so the player sets its router up again for this activity.
        StationPlayer.castRouter = null;
        activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
    }

    @After
    public void tearDown() {
        // the device is let go, as the picker's disconnect does
        s0.E_2.j(2);
        shadowOf(Looper.getMainLooper()).idle();
        StationPlayer.castRouter = null;
        // Discovery is shut down before the server stops. The port property is then cleared so it
        // cannot reach a later test.
        UpnpRouteProvider.shutdown(activity);
        renderer.stop();
        System.clearProperty("vradio.ssdp.port");
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each round so posted
     * callbacks are delivered. On timeout it returns quietly, so the assertion that follows is
     * what fails.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    Device listed() {
        // The device list is shared with discovery threads, so it is read under its own lock.
        synchronized (UpnpRouteProvider.instance.deviceRegistry.devices) {
            return UpnpRouteProvider.instance.deviceRegistry.devices.isEmpty() ? null : UpnpRouteProvider.instance.deviceRegistry.devices.get(0);
        }
    }

    @Test
    public void foundThenPlaysTheStationAndSetsTheVolume() throws Exception {
        // Discovery starts here, after setUp has given it the server's SSDP port.
        UpnpRouteProvider.init(activity);
        await(() -> listed() != null);
        Device device = listed();
        assertNotNull(device);
        // The listed device must carry the uuid the server announced and the friendly name from
        // its description.
        assertEquals(renderer.uuid, device.uuid);
        assertEquals("Kitchen", device.info.friendlyName);

        // picked in the toolbar's output picker, as the user does
        assertTrue(CastTest.find(activity.getWindow().getDecorView(), MediaRouteButton.class).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = CastTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int picked = 0;
        // routes of earlier tests' devices may still be listed
        while (!"Kitchen".equals(((s0.B_2) devices.getAdapter().getItem(picked)).getName())) picked++;
        assertTrue(devices.performItemClick(null, picked, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StationPlayer.isCasting());

        // Drops the commands started so far, as in CastTest.
        AppHost.startedCommands();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        // The renderer's state changes through network calls, so the test waits for the server to
        // report PLAYING.
        await(() -> "PLAYING".equals(renderer.transportState));
        assertEquals("PLAYING", renderer.transportState);
        // The URI doubles as the failure message. The check needs only the station's file name to
        // appear in it.
        assertTrue(renderer.currentUri, renderer.currentUri.contains("ljazz"));
        // the phone itself plays nothing
        assertTrue(AppHost.startedCommands().isEmpty());

        // With a renderer picked, volume 35 set through the player must end up in the server's
        // volume.
        StationPlayer.setVolume(activity, 35);
        await(() -> renderer.volume == 35);
        assertEquals(35, renderer.volume);
    }

    @Test
    public void stationReportAsTheFirstCommandShowsTheStation() {
        // a sync finds the renderer playing a station before any other command started the service
        Intent report = new Intent(activity, UPnPPlaybackService.class).setAction("stationInfo")
                .putExtra("state", 1).putExtra("stationId", 9);
        // The service is built straight from the report intent, then created and given that intent
        // as start command 1 with no flags. No earlier command has set it up.
        ServiceController<UPnPPlaybackService> controller =
                Robolectric.buildService(UPnPPlaybackService.class, report).create().startCommand(0, 1);
        // The report alone must have built the media session.
        assertNotNull(controller.get().mediaSession);
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        // Station 9, the id VLinkTest sees after tapping London Jazz, must show as the
        // notification's title.
        assertEquals("London Jazz", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Destroyed so the foreground service does not outlive the test.
        controller.destroy();
    }
}
