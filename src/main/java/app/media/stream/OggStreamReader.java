/*
 * Takes whole Ogg pages from the demuxer and splits their bodies into packets by the lacing
 * values. Header packets are dropped and the rest are queued with their granule positions; next
 * hands them out one per call. A page's bytes are taken only once the whole page is buffered.
 * partial holds a packet that continues onto the next page.
 */
package app.media.stream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import app.consent.FrameReader;

/**
 * Reads Ogg pages back from the demuxer's cache and gives their audio packets one at a time; the
 * Vorbis, Opus and FLAC header packets, which reach the decoder as its codec data, are left out.
 */
public final class OggStreamReader extends FrameReader {

    /**
     * packets and granules are always added and polled together, so their entries stay paired by
     * position.
     */
    public final ArrayDeque<byte[]> packets = new ArrayDeque<>();
    public final ArrayDeque<Long> granules = new ArrayDeque<>();
    public final ByteArrayOutputStream partial = new ByteArrayOutputStream();
    /**
     * The end sample of the last packet handed out, which is also the start of the next one.
     */
    public long lastGranule;
    public boolean flacHeaders;

    public OggStreamReader(AudioDemuxer demuxer) {
        super(demuxer);
    }

    @Override
    public void restart(long seconds) {
        // Queued packets and any half-built packet belong to the old position, so they are
        // dropped.
        packets.clear();
        granules.clear();
        partial.reset();
        lastGranule = seconds * demuxer.sampleRate;
    }

    @Override
    public StreamChunk next() {
        while (packets.isEmpty()) {
            if (!readPage()) return null;
        }
        byte[] packet = packets.poll();
        long granule = granules.poll();
        // A packet larger than the shared 64 KiB chunk gets its own chunk of exactly its size.
        StreamChunk result = packet.length <= chunk.payload.capacity() ? chunk : new StreamChunk(packet.length);
        result.payload.clear();
        result.payload.put(packet).flip();
        result.header = null;
        result.payloadLimit = packet.length;
        result.timestamp = demuxer.sampleRate > 0 ? lastGranule * 1000000L / demuxer.sampleRate : 0;
        // Example: lastGranule 48000 and granule 48960 at 48000 Hz give timestamp 1,000,000 µs and
        // length 960. Packets with granule -1 get length 0.
        result.length = granule < 0 ? 0 : (int) (granule - lastGranule);
        if (granule >= 0) lastGranule = granule;
        return result;
    }

    /** Reads one whole page; false while it is not buffered yet. */
    private boolean readPage() {
        // 27 fixed header bytes plus up to 255 segment-table entries, the largest possible page
        // header.
        ByteBuffer head = ByteBuffer.allocate(27 + 255);
        if (demuxer.fillBuffer(head, 27, false) < 27) return false;
        byte[] h = head.array();
        // h is head's backing array, so every re-read updates it. One byte is skipped per mismatch
        // until "OggS" lines up.
        while (h[0] != 'O' || h[1] != 'g' || h[2] != 'g' || h[3] != 'S') {
            head.clear();
            demuxer.fillBuffer(head, 1, true);
            head.clear();
            if (demuxer.fillBuffer(head, 27, false) < 27) return false;
        }
        int segments = h[26] & 0xff;
        head.clear();
        if (demuxer.fillBuffer(head, 27 + segments, false) < 27 + segments) return false;
        int body = 0;
        // For example, lacing values 255, 255, 10 give a 520-byte body holding one packet.
        for (int i = 0; i < segments; i++) body += h[27 + i] & 0xff;
        int size = 27 + segments + body;
        ByteBuffer page = ByteBuffer.allocate(size);
        if (demuxer.fillBuffer(page, size, false) < size) return false;
        page.clear();
        demuxer.fillBuffer(page, size, true);
        byte[] p = page.array();
        long granule = 0;
        // The 8 granule bytes at offset 6 are little-endian, so the loop starts from the highest
        // byte.
        for (int i = 7; i >= 0; i--) granule = (granule << 8) | (p[6 + i] & 0xff);
        int offset = 27 + segments;
        ArrayDeque<byte[]> found = new ArrayDeque<>();
        for (int i = 0; i < segments; i++) {
            int lace = p[27 + i] & 0xff;
            partial.write(p, offset, lace);
            offset += lace;
            // A lacing value below 255 ends a packet. A value of 255 means the packet goes on into
            // the next segment or the next page.
            if (lace < 255) {
                byte[] packet = partial.toByteArray();
                partial.reset();
                if (!isHeader(packet)) found.add(packet);
            }
        }
        while (!found.isEmpty()) {
            packets.add(found.poll());
            // Only the last packet completed on a page gets the page's granule; the earlier ones
            // get -1.
            granules.add(found.isEmpty() ? granule : -1L);
        }
        return true;
    }

    private boolean isHeader(byte[] packet) {
        if (packet.length == 0) return true;
        if (packet.length >= 7 && (packet[0] == 1 || packet[0] == 3 || packet[0] == 5)
                && packet[1] == 'v' && packet[2] == 'o' && packet[3] == 'r') return true;
        if (packet.length >= 8 && packet[0] == 'O' && packet[1] == 'p' && packet[2] == 'u' && packet[3] == 's'
                && (packet[4] == 'H' || packet[4] == 'T')) return true;
        if (packet.length >= 5 && packet[0] == 0x7f && packet[1] == 'F' && packet[2] == 'L') {
            flacHeaders = true;
            return true;
        }
        // Ogg FLAC metadata blocks follow the mapping header until the first frame sync.
        if (flacHeaders && (packet[0] & 0xff) != 0xff) return true;
        // Any packet that reaches this line ends a run of FLAC headers and counts as audio.
        flacHeaders = false;
        return false;
    }
}
