/*
 * Feeds the stream loader real and hand-built audio and checks what its demuxer finds. The inputs
 * are MP3 from a file, ADTS AAC, FLAC, ICY metadata split out of an HTTP stream, and HLS, PLS and
 * M3U lists that lead to audio; a title fetch that never gets an answer is also covered.
 * FrameLoader is the loader with its output replaced: decodeFrame keeps each demuxed frame, and
 * hasMoreFrames turns false once a set number are kept, which ends loading. Byte input comes from
 * bytes, which wraps an array as a DataSource, while the network tests serve the same MP3 through
 * StationServer.
 */
package app.media.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.appcompat.widget.a_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import C2.BaseSegment;
import app.model.ImageStyle;
import audio.player.AdSession;
import audio.player.StreamException;
import streamserver.StationServer;

/** The stream formats playback rests on, parsed by the demuxer and the loader as a station plays. */
@RunWith(RobolectricTestRunner.class)
public class StreamParsingTest {

    /**
     * Reads the whole MP3 resource from the test classpath. Every frame found in it is checked
     * against the 64 kbps, 44100 Hz frame size.
     */
    static byte[] stationMp3() throws Exception {
        try (InputStream in = StreamParsingTest.class.getResourceAsStream("/station.mp3")) {
            return in.readAllBytes();
        }
    }

    static DataSource bytes(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        // A one-element array lets the anonymous class change the position that the loader reads
        // through getPosition.
        long[] position = {0};
        return new DataSource() {
            public int read(byte[] buf, int off, int len, boolean eof) {
                // ByteArrayInputStream gives -1 at the end, and only bytes actually read move the
                // position. The eof flag is not used.
                int n = in.read(buf, off, len);
                if (n > 0) position[0] += n;
                return n;
            }

            public boolean skip(int n) {
                position[0] += n;
                return in.skip(n) == n;
            }

            public long getPosition() {
                return position[0];
            }
        };
    }

    /**
     * Synchronized so that codes can be added from the loader's worker thread while the test
     * thread reads them for a failure message.
     */
    static final List<Integer> errors = Collections.synchronizedList(new ArrayList<>());

    static final PlaybackListener LISTENER = new PlaybackListener() {
        // Reports an unknown duration and a live stream, and records only error codes.
        public long getDuration() { return -1; }
        public void onError(AdSession session, int code, String text) { errors.add(code); }
        public void onStart(AdSession session) {}
        public void onStop(AdSession session) {}
        public boolean isLive() { return true; }
        public void release() {}
        public void onChange(AdSession session) {}
    };

    /** The loader as the service builds it, keeping the frames it demuxes instead of caching them. */
    static final class FrameLoader extends StreamLoader {
        /**
         * Frames are added on the loading thread and read by the test, hence the synchronized
         * list.
         */
        final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
        final int limit;

        FrameLoader(int limit) {
            super(LISTENER, new a_2(new ImageStyle((short) 1), false, 1), new AdSession());
            this.limit = limit;
        }

        /**
         * The buffer, seek and flush parts of the loader are not exercised here, so they do
         * nothing or return fixed values.
         */
        public int fillBuffer(ByteBuffer buffer, int length, boolean advance) { return -1; }
        public void onFrameWritten() {}
        public void reset() {}
        public void release() {}
        public long seekToOffset(long position) { return 0; }
        /**
         * Loading stops once limit frames are kept. Integer.MAX_VALUE lets a byte source run until
         * it ends.
         */
        public boolean hasMoreFrames() { return frames.size() < limit; }
        public void flush() {}

        public int decodeFrame(int length, byte[] data) {
            // Copies the first length bytes, so each kept frame is exactly one frame long, as the
            // size checks need.
            frames.add(Arrays.copyOf(data, length));
            return length;
        }

        /**
         * Waits up to 200 × 50 ms = 10 s for count frames. It then clears the handler's pending
         * work and quits the worker thread so loading stops. The assertion message lists the frame
         * count and any errors.
         */
        void awaitFrames(int count) throws InterruptedException {
            for (int i = 0; i < 200 && frames.size() < count; i++) Thread.sleep(50);
            handler.removeCallbacksAndMessages(null);
            workerThread.quitSafely();
            assertTrue("frames: " + frames.size() + ", errors: " + errors, frames.size() >= count);
        }
    }

    static void assertMp3Frames(List<byte[]> frames) {
        for (byte[] frame : new ArrayList<>(frames)) {
            // Every frame must start with the same two header bytes.
            assertEquals(0xff, frame[0] & 0xff);
            assertEquals(0xfb, frame[1] & 0xff);
            // 64 kbps at 44100 Hz: 208 bytes, 209 with padding
            assertEquals(208 + ((frame[2] >> 1) & 1), frame.length);
        }
    }

    @Test
    public void mp3FramesOfARealFileAreFoundWithTheirFormat() throws Exception {
        byte[] file = stationMp3();
        FrameLoader demuxer = new FrameLoader(Integer.MAX_VALUE);
        try {
            // Every format goes through readOggStream. With no frame limit it reads until the
            // source runs out and ends with EOFException, so returning normally fails the test.
            demuxer.readOggStream(bytes(file), false);
            fail();
        } catch (EOFException end) {
            // the file is over
        }
        // The MP3 file must give codec type 1, one channel and 44100 Hz.
        assertEquals(1, demuxer.codecType);
        assertEquals(44100, demuxer.sampleRate);
        assertEquals(1, demuxer.channelCount);
        assertTrue(demuxer.frames.size() > 70);
        assertMp3Frames(demuxer.frames);
        // Each MP3 frame holds 1152 samples, so the elapsed time is frames × 1152 / 44100. For
        // example, 80 frames give 2.0898 s.
        assertEquals(demuxer.frames.size() * 1152 / 44100.0, demuxer.elapsedSeconds, 0.001);
    }

    static byte[] adts(int frames, int payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The length in each header counts the 7-byte header plus the payload. A payload of 100
        // gives 107, which is also the size of each frame the demuxer keeps.
        int length = 7 + payload;
        for (int i = 0; i < frames; i++) {
            // AAC LC, 44100 Hz (index 4), 2 channels, no CRC
            out.writeBytes(new byte[] {(byte) 0xff, (byte) 0xf1, (byte) (1 << 6 | 4 << 2), (byte) (2 << 6 | length >> 11),
                    (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1f), (byte) 0xfc});
            // The payload is zeros, since only the headers matter to the demuxer.
            out.writeBytes(new byte[payload]);
        }
        return out.toByteArray();
    }

    @Test
    public void adtsFramesGiveTheDecoderItsAacConfigAndNoSyncIsAnError() throws Exception {
        FrameLoader demuxer = new FrameLoader(Integer.MAX_VALUE);
        try {
            // 20 frames of 107 bytes make 2140 bytes in all.
            demuxer.readOggStream(bytes(adts(20, 100)), false);
            fail();
        } catch (EOFException end) {
            // the data is over
        }
        assertEquals(2, demuxer.codecType);
        assertEquals(44100, demuxer.sampleRate);
        assertEquals(2, demuxer.channelCount);
        // AudioSpecificConfig: object type 2, frequency index 4, channel configuration 2
        assertArrayEquals(new byte[] {0x12, 0x10}, new byte[] {demuxer.identificationHeader.get(0), demuxer.identificationHeader.get(1)});
        // At least 19 of the 20 written frames must be delivered. The 107-byte length of frame 1
        // shows that each is kept with its header.
        assertTrue(demuxer.frames.size() >= 19);
        assertEquals(107, demuxer.frames.get(1).length);

        byte[] noise = new byte[9000];
        // 9000 bytes of one repeated value hold no frame sync. The read must therefore throw
        // StreamException with code 1001 instead of reaching the end.
        Arrays.fill(noise, (byte) 0x55);
        try {
            new FrameLoader(Integer.MAX_VALUE).readOggStream(bytes(noise), false);
            fail();
        } catch (StreamException e) {
            assertEquals(1001, e.code);
        }
    }

    @Test
    public void stereoFlacFramesWithAConstantSideChannelFollowOneAnother() throws Exception {
        ByteArrayOutputStream flac = new ByteArrayOutputStream();
        // fLaC, then the last metadata block: STREAMINFO of 34 bytes, 256-sample blocks, 44100 Hz,
        // 2 channels, 16 bits
        flac.writeBytes(new byte[] {'f', 'L', 'a', 'C', (byte) 0x80, 0, 0, 34, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0,
                0x0a, (byte) 0xc4, 0x42, (byte) 0xf0});
        // The 22 bytes above plus these 20 zeros make 42: 4 for fLaC, 4 for the block header and
        // 34 for STREAMINFO.
        flac.writeBytes(new byte[20]);
        for (int i = 0; i < 3; i++) {
            // Frame header: 256 samples, 44100 Hz, left/side stereo, 16 bits, frame number, CRC-8.
            // Then two constant subframes of silence, left in 16 bits and side in 17, padded to
            // the byte, and the CRC-16.
            flac.writeBytes(new byte[] {(byte) 0xff, (byte) 0xf8, (byte) 0x89, (byte) 0x88, (byte) i, 0});
            // Each frame is 6 header bytes plus these 9, so 15 bytes, the length asserted for
            // every frame below.
            flac.writeBytes(new byte[7 + 2]);
        }
        // A limit of 3 ends loading after the third frame, so readOggStream returns normally here
        // rather than ending with EOFException.
        FrameLoader demuxer = new FrameLoader(3);
        demuxer.readOggStream(bytes(flac.toByteArray()), false);
        assertEquals(5, demuxer.codecType);
        assertEquals(3, demuxer.frames.size());
        for (byte[] frame : demuxer.frames) {
            assertEquals(15, frame.length);
            assertEquals(0xff, frame[0] & 0xff);
        }
    }

    @Test
    public void icyMetadataIsTakenOutOfTheAudioAndItsTitlesAreKept() throws Exception {
        // try-with-resources closes the server when the test ends, whether it passes or fails.
        try (StationServer server = new StationServer(stationMp3(), 8000, 1000)) {
            server.speed = 20;
            FrameLoader loader = new FrameLoader(120);
            // There is no awaitFrames here. The assertion right after load expects all 120 frames
            // to be in by the time load returns.
            loader.load(new BaseSegment(server.base() + "/live.mp3", "BASS", null));
            assertEquals(120, loader.frames.size());
            // Were any metadata left in the audio, the frames would lose their sync.
            assertMp3Frames(loader.frames);
            // segmentsByTime is ordered, so firstEntry and lastEntry give the earliest and latest
            // titles. More than five entries, with the latest an "Artist - Song" title that
            // differs from the first, show that titles are kept as they change.
            assertTrue(loader.segmentsByTime.size() > 5);
            assertTrue(loader.segmentsByTime.lastEntry().getValue().getText().startsWith("Artist - Song "));
            assertFalse(loader.segmentsByTime.firstEntry().getValue().getText().equals(loader.segmentsByTime.lastEntry().getValue().getText()));
        }
    }

    @Test
    public void hlsPlaylistsAndPlsAndUrlListsLeadToTheAudio() throws Exception {
        try (StationServer server = new StationServer(stationMp3(), 8000, 0)) {
            server.speed = 20;
            FrameLoader hls = new FrameLoader(150);
            hls.load(new BaseSegment(server.base() + "/live-master.m3u8", "BASS", null));
            // HLS loads on the worker thread, so the frames are awaited, and awaitFrames also
            // stops that work.
            hls.awaitFrames(150);
            assertTrue(hls.currentSequence >= 0);
            // The master playlist must lead to the media playlist, whose URL the loader keeps in
            // mediaUrl.
            assertEquals(server.base() + "/live.m3u8", hls.mediaUrl);
            assertMp3Frames(hls.frames);

            // A PLS list and an M3U list must each lead to the same audio. 40 frames are enough to
            // check them.
            for (String list : new String[] {"/live.pls", "/live.m3u"}) {
                FrameLoader loader = new FrameLoader(40);
                loader.load(new BaseSegment(server.base() + list, "BASS", null));
                loader.awaitFrames(40);
                assertMp3Frames(loader.frames);
            }
        }
    }

    @Test
    public void aTitleServerThatNeverAnswersGivesNoTitle() throws Exception {
        // the connection is taken, and no answer comes
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ImageStyle style = new ImageStyle((short) 3);
            style.url = "http://127.0.0.1:" + server.getLocalPort() + "/title";
            FutureTask<String> fetch = new FutureTask<>(() -> ImageStyle.fetchNowPlaying(style));
            new Thread(fetch).start();
            // fetchNowPlaying must give up on its own and return null. If it waits past 30 s, get
            // throws TimeoutException and the test fails.
            assertNull(fetch.get(30, TimeUnit.SECONDS));
        }
    }
}
