/*
 * Plays a local file through the AudioDemuxer pipeline using two descriptors: one opened as a
 * plain stream, the other as a FileChannel that serves reads and seeks. fillBuffer reads from the
 * channel up to byteOffset and either advances position or restores the channel so the bytes can
 * be peeked. A background thread starts in the constructor. flush blocks on readPermits until the
 * first frame with positive elapsedSeconds is written or reset runs. release only sets
 * pauseRequested; the next such frame clears it and, if the player is active, pauses it and posts
 * messages to the service handler.
 */
package app.media.stream;

import app.ui.TaskRunnable;

import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.solnera.vradio.FilePlaybackService;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

import audio.player.AdSession;
import audio.player.CodecAudioPlayer;
import audio.player.StreamHolder;

public final class FilePlaybackSource extends AudioDemuxer {

    public final ParcelFileDescriptor descriptor;
    public final ParcelFileDescriptor descriptor1;
    public final FilePlaybackService service;
    public final FileInputStream input;
    public final FileInputStream input1;
    public final FileChannel channel;
    public volatile Semaphore seekPermits;
    public boolean pauseRequested;
    /**
     * Byte offset in the file up to which data has been consumed; seekToOffset sets it as well.
     */
    public long position;
    /**
     * Starts with no permits and is set to null once released, so flush waits at most once.
     */
    public volatile Semaphore readPermits;

    public FilePlaybackSource(FilePlaybackService service, ParcelFileDescriptor descriptor, ParcelFileDescriptor descriptor1, AdSession session) {
        super(session, 1);
        pauseRequested = false;
        position = 0;
        readPermits = new Semaphore(0);
        this.service = service;
        this.descriptor = descriptor;
        this.descriptor1 = descriptor1;
        input = new FileInputStream(descriptor.getFileDescriptor());
        input1 = new FileInputStream(descriptor1.getFileDescriptor());
        channel = input1.getChannel();
        seekPermits = new Semaphore(0);
        new Thread(new TaskRunnable(this, 22), "fpt").start();
    }

    @Override
    public final void onMetadata(String s) {
    }

    @Override
    public final void publishFormat(AdSession session) {
        final Handler handler = service.handler;
        // Removing before sending debounces: calls within 500 ms collapse into a single message 5.
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 500);
    }

    @Override
    public final int decodeFrame(int byteCount, byte[] array) {
        return byteCount;
    }

    @Override
    public final int fillBuffer(ByteBuffer buffer, int byteCount, boolean advance) {
        final FileChannel channel = this.channel;
        // Example: byteOffset 1000 and position 900 cap a 4096-byte request at 100; a cap of 0 is
        // reported as -1.
        byteCount = (int) Math.min(byteCount, byteOffset - position);
        if (byteCount == 0) {
            return -1;
        }
        try {
            buffer.limit(buffer.position() + byteCount);
            final long pos = channel.position();
            // End of file (-1) counts as 0 bytes read.
            byteCount = Math.max(channel.read(buffer), 0);
            if (advance) {
                position += byteCount;
            } else {
                // Without advance the channel goes back to where it was, so the same bytes are
                // read again next time.
                channel.position(pos);
            }
            return byteCount;
        } catch (IOException ignored) {
        }
        return -1;
    }

    @Override
    public final boolean canSeek() {
        return true;
    }

    @Override
    public final void onFrameWritten() {
        if (elapsedSeconds > 0) {
            if (readPermits != null) {
                // Nulling after release means only the first qualifying frame gives a permit.
                readPermits.release();
                readPermits = null;
            }
            if (pauseRequested) {
                pauseRequested = false;
                final FilePlaybackService service = this.service;
                final StreamHolder holder = outputSink.holder;
                if (holder != null) {
                    final CodecAudioPlayer controller = holder.codecPlayer;
                    if (controller != null && controller.active) {
                        controller.pause();
                        final Handler handler = service.handler;
                        handler.removeMessages(2);
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    @Override
    public final void flush() {
        final Semaphore semaphore = readPermits;
        if (semaphore != null) {
            // Blocks until onFrameWritten or reset releases the permit; once readPermits is null,
            // flush returns at once.
            semaphore.acquireUninterruptibly();
        }
    }

    @Override
    public final boolean hasMoreFrames() {
        return true;
    }

    @Override
    public final void release() {
        pauseRequested = true;
    }

    @Override
    public final void reset() {
        // Each close has its own try, so one failure does not leave the rest open.
        try {
            input1.close();
        } catch (IOException ignored){
        }
        try {
            channel.close();
        } catch (IOException ignored){
        }
        try {
            descriptor1.close();
        } catch (IOException ignored) {
        }
        try {
            input.close();
        } catch (IOException ignored){
        }
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
        // Releases readPermits so a flush waiting on it does not stay blocked after the source is
        // closed.
        if (readPermits != null) {
            readPermits.release();
            readPermits = null;
        }
    }

    @Override
    public final long seekToOffset(final long off) {
        final TreeMap<Long, Long> map = timeToOffset;
        Map.Entry<Long, Long> entry;
        // floorEntry picks the greatest key at or below off, and the first entry covers an off
        // before all keys; e.g. with {0=44, 5000=80000} and off 7000, position becomes 80000 and
        // 5000 is returned.
        entry = map.floorEntry(off);
        if (entry == null) {
            entry = map.firstEntry();
        }
        if (entry == null) {
            // An empty timeToOffset map cannot be seeked.
            throw new IllegalStateException();
        }
        position = entry.getValue();
        try {
            channel.position(entry.getValue());
            return entry.getKey();
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }
}
