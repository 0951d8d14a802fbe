/*
 * Checks two parsers that UPnP discovery relies on, using a RendererServer started for each test.
 * The first is the device description fetched from the server's location. The second is the
 * matching of a protocol prefix in a renderer's sink list. The server is stopped after each test.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import upnp.RendererServer;

/** A renderer's description and protocol list as the discovery reads them. */
@RunWith(RobolectricTestRunner.class)
public class UpnpParsingTest {
    RendererServer renderer;

    @Before
    public void setUp() throws Exception {
        renderer = new RendererServer("Kitchen");
    }

    @After
    public void tearDown() {
        renderer.stop();
    }

    @Test
    public void descriptionGivesNameControlUrlsAndVolumeRange() {
        // A Device with only a uuid and a location is enough to fetch and parse the description.
        // Control URLs come back relative, as the description gives them.
        DeviceDescription info = Device.fetchDescription(new Device(null, renderer.uuid, renderer.location()));
        assertEquals("Kitchen", info.friendlyName);
        assertTrue(info.hasAvTransport && info.hasRenderingControl);
        assertEquals("AVTransport/control", info.avTransportControlUrl);
        assertEquals("ConnectionManager/control", info.connectionManagerUrl);
        assertEquals(1, info.renderingControlVersion);
        assertEquals(renderer.maxVolume, info.maxVolume);
    }

    @Test
    public void protocolMatchRunsToTheNextCommaOrTag() {
        String sink = "<Sink>http-get:*:audio/aac:*,http-get:*:audio/mpeg:DLNA.ORG_PN=MP3</Sink>";
        // A match starts at the prefix and takes the rest of that entry. For the aac prefix it
        // runs to the comma, giving "http-get:*:audio/aac:*". The mpeg entry is the last one, so
        // its match runs to "</Sink>". A prefix that is not present gives null.
        assertEquals("http-get:*:audio/aac:*", UpnpRendererHandler.extractProtocolMatch(sink, new String[]{"http-get:*:audio/aac:"}));
        assertEquals("http-get:*:audio/mpeg:DLNA.ORG_PN=MP3", UpnpRendererHandler.extractProtocolMatch(sink, new String[]{"http-get:*:audio/mpeg:"}));
        assertEquals(null, UpnpRendererHandler.extractProtocolMatch(sink, new String[]{"http-get:*:audio/flac:"}));
    }
}
