/*
 * Holds out-of-order stream bytes sorted by their start offset and serves reads from whichever
 * chunk covers the requested offset.
 */
package buffer;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stream bytes that did not fit into the ring buffer yet, keyed by their stream offset.
 */
public final class ChunkStore {

    public final int kind;
    /**
     * Guarded by its own monitor, as read shows.
     */
    public final TreeMap<Long, byte[]> map = new TreeMap<>();

    public ChunkStore(int kind) {
        this.kind = kind;
    }

    /**
     * Copies up to len bytes at the stream offset into buf; -1 when no stored chunk holds that
     * offset.
     */
    public final int read(ByteBuffer buf, long offset, int len) {
        synchronized (map) {
            // floorEntry finds the last chunk starting at or before the offset. For a chunk at 100
            // of length 50, offset 120 gives from 20 and at most 30 bytes, while offset 150 gives
            // -1.
            Map.Entry<Long, byte[]> entry = map.floorEntry(offset);
            if (entry == null || offset >= entry.getKey() + entry.getValue().length) return -1;
            int from = (int) (offset - entry.getKey());
            int n = Math.min(len, entry.getValue().length - from);
            // Reads never cross into the next chunk, so a caller wanting more must call again at
            // offset + n.
            buf.put(entry.getValue(), from, n);
            return n;
        }
    }
}
