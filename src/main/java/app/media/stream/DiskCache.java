/*
 * Spills stream bytes into a rolling series of numbered files in dir, each keyed in offsets by the
 * stream offset of its first byte. rotateFile opens the next write file at the ring's startOffset
 * and evicts old files once 16 exist. readAt serves reads by positional reads into the file that
 * covers an offset.
 */
package app.media.stream;

import android.os.Handler;
import android.os.HandlerThread;

import app.ui.TaskRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class DiskCache {

    private static final int bufferSize = 16777216;
    public final CachedStream owner;
    public final TreeMap<Long, File> offsets;
    public final Handler handler;
    /**
     * Starts at file capacity and is reset to zero by rotateFile.
     */
    public int fileBytes;
    public int fileIndex;
    public final File dir;
    public File readFile;
    public final int streamId;
    public final HandlerThread thread;
    public FileInputStream readStream;
    public FileOutputStream writeStream;
    public FileChannel writeChannel, readChannel;
    public final RingBuffer ring;

    public DiskCache(CachedStream owner, File cacheDir, RingBuffer ring, int streamId) {
        this.owner = owner;
        fileBytes    = bufferSize;
        offsets      = new TreeMap<>();
        // -1 so the first rotateFile creates index 0, named streamId_0.
        fileIndex    = -1;

        dir      = cacheDir;
        this.ring = ring;
        this.streamId = streamId;

        thread = new HandlerThread("fht");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new TaskRunnable(this, 23));
    }

    // Deletes the oldest cache file once the read position has moved past it.
    public final boolean evictOldest() {
        Map.Entry<Long, File> oldest = offsets.firstEntry();
        Objects.toString(oldest == null ? "null" : oldest.getValue());

        if (oldest == null) return false;
        // The oldest file is removable only once position has reached the next file's start, so a
        // file still being read is kept and a lone file is never evicted.
        Long newerOffset = offsets.ceilingKey(oldest.getKey() + 1);
        if (newerOffset == null || owner.position < newerOffset) return false;

        synchronized (offsets) {
            offsets.remove(oldest.getKey());
        }

        // Time index entries below the lowest byte still held (the next file, or the ring start if
        // none) are dropped so seeks cannot land in deleted data; e.g. files at 0 and 16777216
        // with position 20000000 remove file 0 and the entries below 16777216.
        long firstKey = offsets.isEmpty() ? ring.startOffset : offsets.firstKey();

        for (Map.Entry<Long, Long> e = owner.offsetToTime.firstEntry(); e != null && e.getKey() < firstKey
                ; e = owner.offsetToTime.firstEntry()) {
            owner.offsetToTime.remove(e.getKey());
            owner.timeToOffset.remove(e.getValue());
        }

        oldest.getValue().delete();
        Objects.toString(oldest.getValue());

        return true;
    }

    public final int readAt(ByteBuffer dst, long offset) throws IOException {
        Map.Entry<Long, File> entry;
        synchronized (offsets) { entry = offsets.floorEntry(offset); }
        if (entry == null) return -1;

        File file = entry.getValue();
        // The read channel is reopened only when the offset falls in a different file than the
        // last read.
        if (!Objects.equals(readFile, file)) {
            if (readStream != null) readStream.close();
            if (readChannel != null) readChannel.close();
            readChannel = (readStream = new FileInputStream(file)).getChannel();
            readFile = file;
            Objects.toString(file);
        }

        long localOff = offset - entry.getKey();
        // Positional read relative to the file's first stream offset; dst's limit bounds the
        // count, and -1 comes back at end of file.
        return readChannel.read(dst, localOff);
    }

    // Starts a new cache file at the ring buffer's current start offset.
    public final void rotateFile() throws IOException {
        // Evicts while 16 or more files exist and eviction succeeds, so the count can exceed 16
        // while the reader lags.
        while (offsets.size() >= 16 && evictOldest()) {}

        fileIndex ++;
        File file = new File(dir, streamId + "_" + fileIndex);
        synchronized (offsets) {
            offsets.put(ring.startOffset, file);
        }
        if (writeStream != null) writeStream.close();
        writeChannel = (writeStream = new FileOutputStream(file, false)).getChannel();
        fileBytes = 0;
    }
}
