/*
 * Fixed-capacity circular byte store shared by the writer, readers and the disk spiller, guarded
 * by locking on the instance. startOffset is the stream offset of the byte at readPos and count
 * the bytes held; tryWrite appends at the tail, readInto copies from any held offset, and drainTo
 * moves the oldest bytes to a file, advancing all three together.
 */
package app.media.stream;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentLinkedDeque;

public final class RingBuffer {

    public static final ConcurrentLinkedDeque<byte[]> bufferPool = new ConcurrentLinkedDeque<>();
    public final byte[] data;
    public long startOffset;
    public int count, readPos;

    public RingBuffer() {
        byte[] pooled = bufferPool.pollFirst();
        // Pooled arrays are reused without clearing; count starts at 0, so stale bytes are never
        // read.
        data = pooled == null ? new byte[CachedStream.bufferSize] : pooled;
        startOffset = count = readPos = 0;
    }

    public static int readInto(RingBuffer ring, ByteBuffer dst, long offset, int len) {
        synchronized (ring) {
            // Offsets below startOffset have been drained to disk, so -1 sends the caller on.
            if (offset < ring.startOffset) return -1;
            // Example with a capacity of 100: readPos 90, count 30, startOffset 1000, offset 1005
            // and len 20 give skip 5, from 95 and n 20, copied as 5 bytes from 95 then 15 from 0.
            int skip = (int) (offset - ring.startOffset), from = (skip + ring.readPos) % CachedStream.bufferSize, n = Math.min(ring.count - skip, len);
            if (from + n <= CachedStream.bufferSize) {
                dst.put(ring.data, from, n);
            } else {
                int part = CachedStream.bufferSize - from;
                dst.put(ring.data, from, part);
                dst.put(ring.data, 0, n - part);
            }
            return n;
        }
    }

    public static boolean tryWrite(RingBuffer ring, byte[] chunk, int len) {
        synchronized (ring) {
            // All or nothing: with too little free space the ring is left unchanged and false is
            // returned.
            int cap = CachedStream.bufferSize - ring.count;
            if (cap >= len) {
                int start = (ring.readPos + ring.count) % CachedStream.bufferSize;
                if (start + len <= CachedStream.bufferSize) {
                    System.arraycopy(chunk, 0, ring.data, start, len);
                } else {
                    int part = CachedStream.bufferSize - start;
                    System.arraycopy(chunk, 0, ring.data, start, part);
                    System.arraycopy(chunk, part, ring.data, 0, len - part);
                }
                ring.count += len;
                return true;
            }
            return false;
        }
    }

    // Writes out the bytes above half capacity, at most budget of them, and returns how many were written.
    public static int drainTo(RingBuffer ring, FileOutputStream out, FileChannel channel, int budget) throws IOException, StreamException {
        int last;
        synchronized (ring) {
            last = ring.count;
        }
        int drained = 0;
        // Only bytes above half capacity are drained, keeping the newest half in memory; e.g.
        // count 40000000, half 22369621 and budget 1048576 drain 1048576.
        if (last > CachedStream.halfBufferSize) {
            long fp = channel.position();
            drained = Math.min(last - CachedStream.halfBufferSize, budget);
            // The copy runs outside the lock; appends only fill free space past the tail, so the
            // head region being drained stays unchanged.
            try {
                if (ring.readPos + drained <= CachedStream.bufferSize) {
                    out.write(ring.data, ring.readPos, drained);
                } else {
                    int n = CachedStream.bufferSize - ring.readPos;
                    out.write(ring.data, ring.readPos, n);
                    out.write(ring.data, 0, drained - n);
                }
                synchronized (ring) {
                    ring.readPos      = (ring.readPos + drained) % CachedStream.bufferSize;
                    ring.count        -= drained;
                    ring.startOffset += drained;
                }
            } catch (IOException e) {
                // On failure the ring advances by exactly the bytes that reached the channel,
                // keeping ring and file offsets in step; a full-disk errno becomes
                // StreamException.
                int written = (int) (channel.position() - fp);
                synchronized (ring) {
                    ring.readPos      = (ring.readPos + written) % CachedStream.bufferSize;
                    ring.count        -= written;
                    ring.startOffset += written;
                }
                Throwable cause = e.getCause();
                if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC)
                    throw new StreamException();
                throw e;
            }
        }
        return drained;
    }
}
