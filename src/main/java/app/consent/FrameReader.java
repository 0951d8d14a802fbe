/*
 * Finds frame boundaries in the demuxer's buffered bytes and hands frames out in one reused
 * StreamChunk. next looks at 10 header bytes and has frameOf parse them for demuxer.codecType.
 * When no frame starts there it skips one byte; otherwise it takes the frame only once all of it
 * is buffered. samples counts the samples handed out so far, which gives each chunk a microsecond
 * timestamp, and restart resets that count after a seek.
 */
package app.consent;

import java.nio.ByteBuffer;

import app.media.stream.AudioDemuxer;
import app.media.stream.StreamChunk;

/**
 * Reads whole MP3, ADTS AAC or FLAC frames back from the demuxer's cache, one chunk at a time.
 */
public class FrameReader {

    /**
     * Rows are chosen by 3 - layer, so Layer I, II and III take rows 0, 1 and 2. Values are in
     * kbit/s, and frameOf multiplies them by 1000.
     */
    public static final int[][] MPEG1_BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}};
    public static final int[][] MPEG2_BITRATES = {
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    public final AudioDemuxer demuxer;
    /**
     * The same chunk is returned for every frame, so a returned chunk holds its frame only until
     * the next call. Its 64 KiB also limits how far ahead a FLAC frame end is searched.
     */
    public final StreamChunk chunk = new StreamChunk(65536);
    /**
     * Only 10 of these bytes are filled, which is enough for every header that frameOf reads.
     */
    public final ByteBuffer peek = ByteBuffer.allocate(16);
    public long samples;

    public FrameReader(AudioDemuxer demuxer) {
        this.demuxer = demuxer;
    }

    /** Starts counting time again from the given second, after a seek. */
    public void restart(long seconds) {
        // For example, restart(30) at 48000 Hz sets samples to 1,440,000, so the next timestamp is
        // 30,000,000 µs.
        samples = seconds * demuxer.sampleRate;
    }

    /** The next frame, or null while no whole frame is buffered. */
    public StreamChunk next() {
        ByteBuffer payload = chunk.payload;
        while (true) {
            peek.clear();
            // With fewer than 10 bytes buffered nothing is taken, so the next call starts again at
            // the same place.
            if (demuxer.fillBuffer(peek, 10, false) < 10) return null;
            int[] frame = frameOf(peek.array(), demuxer.codecType);
            if (frame == null) {
                // Not on a frame start: skip a byte to find the next one.
                peek.clear();
                demuxer.fillBuffer(peek, 1, true);
                continue;
            }
            payload.clear();
            // A FLAC frame has no size in its header (-1). The whole buffer is therefore filled
            // without taking any bytes, and flacFrameSize finds where the frame ends.
            int available = demuxer.fillBuffer(payload, frame[0] < 0 ? payload.capacity() : frame[0], false);
            if (frame[0] < 0) frame[0] = flacFrameSize(payload.array(), available, payload.capacity());
            // Returns null without taking anything while the frame is incomplete or no FLAC end
            // has been found yet.
            if (frame[0] < 0 || available < frame[0]) return null;
            payload.clear();
            // Only now are the frame's bytes taken. The earlier read with false only checked that
            // they were all there.
            demuxer.fillBuffer(payload, frame[0], true);
            int headerSize = frame[2];
            // The timestamp marks the frame's start. For example, samples 88200 at 44100 Hz gives
            // 2,000,000 µs. A zero sample rate gives 0 instead of dividing by zero.
            chunk.timestamp = demuxer.sampleRate > 0 ? samples * 1000000L / demuxer.sampleRate : 0;
            samples += frame[1];
            chunk.length = frame[1];
            chunk.header = null;
            if (headerSize > 0) {
                byte[] header = new byte[headerSize];
                System.arraycopy(payload.array(), 0, header, 0, headerSize);
                // The header is copied out and the rest is shifted down to offset 0. For example,
                // a 371-byte ADTS frame with a 7-byte header leaves a 364-byte payload.
                System.arraycopy(payload.array(), headerSize, payload.array(), 0, frame[0] - headerSize);
                chunk.header = ByteBuffer.wrap(header);
            }
            chunk.payloadLimit = frame[0] - headerSize;
            payload.position(0);
            payload.limit(chunk.payloadLimit);
            return chunk;
        }
    }

    /** A FLAC frame runs to the next frame sync; -1 while that is not buffered yet. */
    public static int flacFrameSize(byte[] b, int available, int capacity) {
        // Starts at 2 to step past this frame's own sync, and stops one byte early so that b[i +
        // 1] stays within the bytes read.
        for (int i = 2; i + 1 < available; i++) {
            if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xfe) == 0xf8) return i;
        }
        // A full buffer with no later sync is taken whole as one frame.
        return available >= capacity ? capacity : -1;
    }

    /**
     * The size, samples and header size of the frame starting at b, or null when b does not start
     * one. MP3 keeps its header in the payload; ADTS gives its header apart.
     */
    public static int[] frameOf(byte[] b, int codecType) {
        if ((b[0] & 0xff) != 0xff) return null;
        if (codecType == 2) {
            if ((b[1] & 0xf6) != 0xf0) return null;
            // The 13-bit frame length is spread over bytes 3 to 5 and includes the header.
            int size = ((b[3] & 3) << 11) | ((b[4] & 0xff) << 3) | ((b[5] & 0xe0) >> 5);
            // When the protection-absent bit is set there is no CRC, so the header is 7 bytes;
            // otherwise 2 CRC bytes make it 9.
            int header = (b[1] & 1) == 1 ? 7 : 9;
            return size > header ? new int[]{size, 1024, header} : null;
        }
        if (codecType == 5) {
            // FLAC frame sync 0xFFF8 / 0xFFF9 and the block size code.
            if ((b[1] & 0xfe) != 0xf8) return null;
            int code = (b[2] >> 4) & 15;
            // Samples per frame come from the block-size code. For example, code 3 gives 1152 and
            // code 12 gives 4096; codes not listed also give 4096.
            return new int[]{-1, code == 1 ? 192 : code >= 2 && code <= 5 ? 576 << (code - 2) : code >= 8 ? 256 << (code - 8) : 4096, 0};
        }
        if ((b[1] & 0xe0) != 0xe0) return null;
        int version = (b[1] >> 3) & 3, layer = (b[1] >> 1) & 3;
        int bitrateIndex = (b[2] >> 4) & 15, rateIndex = (b[2] >> 2) & 3, padding = (b[2] >> 1) & 1;
        // A reserved version, layer or sample-rate index, or a bitrate index of 0 or 15, means no
        // frame starts here.
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return null;
        // The base rate is halved for MPEG-2 and quartered for MPEG-2.5. For example, index 0
        // gives 22050 for MPEG-2.
        int rate = new int[]{44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int bitrate = 1000 * (version == 3 ? MPEG1_BITRATES[3 - layer][bitrateIndex]
                : MPEG2_BITRATES[layer == 3 ? 0 : 1][bitrateIndex]);
        if (layer == 3) return new int[]{(12 * bitrate / rate + padding) * 4, 384, 0};
        int samples = layer == 1 && version != 3 ? 576 : 1152;
        // Example, MPEG-1 Layer III at 128 kbit/s and 44100 Hz with no padding: 1152 / 8 * 128000
        // / 44100 = 417 bytes.
        return new int[]{samples / 8 * bitrate / rate + padding, samples, 0};
    }
}
