package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solnera.vradio.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;
import upnp.RendererServer;

/** A renderer on this machine answers the SSDP search, is listed, and takes the station and the volume. */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {
    RendererServer renderer;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        renderer = new RendererServer("Kitchen");
        System.setProperty("vradio.ssdp.port", String.valueOf(renderer.ssdpPort()));
        activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
    }

    @After
    public void tearDown() {
        UpnpRouteProvider.shutdown(activity);
        renderer.stop();
        System.clearProperty("vradio.ssdp.port");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    Device listed() {
        synchronized (UpnpRouteProvider.instance.deviceRegistry.devices) {
            return UpnpRouteProvider.instance.deviceRegistry.devices.isEmpty() ? null : UpnpRouteProvider.instance.deviceRegistry.devices.get(0);
        }
    }

    @Test
    public void foundThenPlaysTheStationAndSetsTheVolume() throws Exception {
        UpnpRouteProvider.init(activity);
        await(() -> listed() != null);
        Device device = listed();
        assertNotNull(device);
        assertEquals(renderer.uuid, device.uuid);
        assertEquals("Kitchen", device.info.friendlyName);

        UpnpPlaybackSession session = (UpnpPlaybackSession) UpnpRouteProvider.instance.d(renderer.uuid);
        session.f();
        // station 1 of the bundled catalogue
        session.d(new Intent("android.media.intent.action.PLAY").putExtra("stationId", 1));
        await(() -> "PLAYING".equals(renderer.transportState));
        assertEquals("PLAYING", renderer.transportState);

        session.g(35);
        await(() -> renderer.volume == 35);
        assertEquals(35, renderer.volume);
        session.i(0);
    }
}
