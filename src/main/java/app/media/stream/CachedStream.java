/*
 * Buffers a stream's bytes in three tiers for random-access reading. decodeFrame appends incoming
 * bytes to an in-memory RingBuffer, parking them in the pending ChunkStore while it is full, and
 * DiskCache spills older ring bytes into files. fillBuffer serves reads at position by trying
 * pending, then the ring, then disk. seekToOffset moves position through the time index, and reset
 * tears everything down.
 */
package app.media.stream;

import android.util.Log;

import androidx.appcompat.widget.a_2;

import app.model.AudioInfo;
import app.ui2.TaskRunnable;
import audio.player.AdSession;
import buffer.ChunkStore;
import com.solnera.vradio.PlaybackService;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class CachedStream extends AbstractStream {

    /**
     * Ring capacity is 64 MiB or a sixth of the heap limit, whichever is smaller; with a 256 MiB
     * heap that is 44739242 bytes.
     */
    public static final int   bufferSize     = (int) Math.min(64L * 1024 * 1024, Runtime.getRuntime().maxMemory() / 6L);
    public static final int   halfBufferSize = bufferSize / 2;
    public final RingBuffer  ring;
    public final ChunkStore pending = new ChunkStore(11);
    public final DiskCache diskCache;

    public CachedStream(PlaybackService service, a_2 config, File cacheDir, AdSession fadeParams) {
        super(service, config, fadeParams);
        ring      = new RingBuffer();
        diskCache = new DiskCache(this, cacheDir, ring, fadeParams.id);

        AudioInfo info  = fadeParams.info;
        String    title = info.title;

        // "[RN]" is replaced by a random number
        if (title != null && title.contains("[RN]")) {
            int rn = new Random().nextInt(Integer.MAX_VALUE);
            title = info.title.replace("[RN]", String.valueOf(rn));
        }
        handler.post(new TaskRunnable(this, info, title, 16));
    }

    // Reads from pending chunks first, then the ring buffer, then the disk cache.
    @Override
    public final int fillBuffer(ByteBuffer buf, int sz, boolean advance) {
        // Only bytes already received, below byteOffset, can be read; -1 means nothing lies past
        // position.
        int toRead = (int) Math.min(sz, byteOffset - position);
        if (toRead <= 0) return -1;
        int remaining;
        try {
            ((Buffer) buf).limit(buf.position() + toRead);
            // The limit caps the buffer at toRead bytes past its position so no tier can overfill
            // it; offset moves separately from position, so advance=false reads without consuming.
            long    offset    = position;
            remaining = toRead;

            while (remaining > 0) {
                int available;
                // A negative count from one tier falls through to the next; if all three are
                // negative the read ends with -1.
                if  ((available = pending      .read(buf, offset, remaining)) < 0
                &&  (available = RingBuffer    .readInto(ring, buf, offset, remaining)) < 0
                &&  (available = diskCache     .readAt(buf, offset)) < 0) return -1;

                offset += available;
                if (advance) position += available;
                remaining -= available;
            }
            ((Buffer) buf).limit(buf.position());
        } catch (IOException e) {
            e.getClass().toString();
            e.getMessage();
            Log.getStackTraceString(e);
            return -1;
        }
        return toRead - remaining;
    }

    @Override
    public final void reset() {
        // Callbacks and worker threads are stopped first; then open is cleared, a waiting flush is
        // released, the ring array goes back to the shared pool, and every cache file is closed
        // and deleted.
        handler     .removeCallbacksAndMessages(null);
        workerThread.quit();
        if (clockSync != null) clockSync.removeCallbacksAndMessages(null);
        if (timeThread != null) timeThread.quit();
        open = false;
        if (readSignal != null) { readSignal.release(); readSignal = null; }
        RingBuffer.bufferPool.offerLast(ring.data);
        DiskCache d = diskCache;
        d.handler.removeCallbacksAndMessages(null);
        d.thread.quitSafely();
        if (d.readStream  != null) try { d.readStream  .close(); } catch (IOException ignored) {}
        if (d.readChannel != null) try { d.readChannel .close(); } catch (IOException ignored) {}
        if (d.writeStream != null) try { d.writeStream .close(); } catch (IOException ignored) {}
        if (d.writeChannel != null) try { d.writeChannel.close(); } catch (IOException ignored) {}
        synchronized (d.offsets) {
            for (File f : d.offsets.values()) f.delete();
            d.offsets.clear();
        }
    }

    @Override
    public final long seekToOffset(long timeUs) {
        // Picks the latest indexed time at or before timeUs, else the earliest; e.g. with {0→0,
        // 5000→80000}, 7000 sets position 80000 and returns 5000.
        Map.Entry<Long, Long> e = timeToOffset.floorEntry(timeUs);
        if (e == null) e = timeToOffset.firstEntry();
        if (e == null) throw new RuntimeException("");
        position = e.getValue();
        return e.getKey();
    }

    // Chunks that do not fit into the ring buffer wait in the pending map, keyed by stream offset.
    @Override
    public final int decodeFrame(int sz, byte[] data) {
        if (open) {
            ChunkStore pw = pending;
            RingBuffer ring = this.ring;
            long offset = byteOffset;

            Map.Entry<Long, byte[]> e;
            // Parked chunks move into the ring in offset order first, stopping at the first one
            // that does not fit.
            while ((e = ((TreeMap<Long, byte[]>) pw.map).firstEntry()) != null && RingBuffer.tryWrite(ring, e.getValue(), e.getValue().length)) {
                synchronized (pw.map) {
                    ((TreeMap<Long, byte[]>) pw.map).remove(e.getKey());
                }
            }
            // New data joins the pending map whenever older data is still waiting, keeping bytes
            // in stream order; it is stored as a copy keyed by byteOffset.
            if (!((TreeMap<Long, byte[]>) pw.map).isEmpty() || !RingBuffer.tryWrite(ring, data, sz)) {
                byte[] buffered = new byte[sz];
                System.arraycopy(data, 0, buffered, 0, sz);
                synchronized (pw.map) {
                    ((TreeMap<Long, byte[]>) pw.map).put(offset, buffered);
                }
            }
        }
        // Reports all sz bytes consumed, even when the stream is closed and they are dropped.
        return sz;
    }
}
