/*
 * Starts a local StatsServer on its fixed port and plays the loopback station. It then waits until
 * the server holds a type-10 packet whose body equals the expected record and whose device id
 * matches the service's stats collector. The server is closed in finally, even when the wait times
 * out.
 */
package com.solnera.vradio;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import statsserver.StatsServer;

/**
 * The usage-statistics channel: a station whose stream plays otherwise than its listing says (no
 * codec or bitrate listed) is reported by the service's "upt" loop over TLS as a type-10 record.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsChannelTest extends LoopbackStation {

    @Test
    public void aStreamThatDiffersFromItsListingIsReportedToTheStatsServer() throws Exception {
        StatsServer stats = new StatsServer(StatsServer.PORT);
        try {
            PlaybackService service = play();
            // Station 101, stream 0, measured 64 kbps, codec 1 (MP3): 9 bytes.
            byte[] record = ByteBuffer.allocate(9).putInt(101).putShort((short) 0).putShort((short) 64).put((byte) 1).array();
            await("the stats server gets the stream's record", () -> {
                // The loop sleeps 15 s between passes; an interrupt ends its sleep early.
                service.updateThread.interrupt();
                // The scan holds the list's lock, so additions from the server cannot change the
                // list while it is being streamed.
                synchronized (stats.packets) {
                    return stats.packets.stream().anyMatch(p -> p.type == 10 && Arrays.equals(record, p.body)
                            && p.deviceId.equals(service.statsCollector.deviceId));
                }
            });
        } finally {
            stats.close();
        }
    }
}
