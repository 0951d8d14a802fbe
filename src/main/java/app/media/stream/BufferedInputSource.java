/*
 * Wraps an InputStream as a DataSource that keeps the first bytes it reads in a fixed array so
 * they can be served again after stepping back. Bytes between bufferPos and bufferLimit come from
 * the array first. While the array has room, fresh stream data is stored there before being copied
 * out; once it is full, reads go straight to the stream. skip moves bufferPos and the reported
 * position back together.
 */
package app.media.stream;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedInputSource implements DataSource {

    public final byte[] buffer;
    public final InputStream input;
    public int bufferPos;
    public int bufferLimit;
    public long totalRead;

    /**
     * The first bufferLimit bytes of buffer count as already fetched and are returned before
     * anything is read from input.
     */
    public BufferedInputSource(int bufferLimit, InputStream input, byte[] buffer) {
        bufferPos = 0;
        totalRead = 0;
        this.input = input;
        this.buffer = buffer;
        this.bufferLimit = bufferLimit;
    }

    @Override
    public final int read(final byte[] buf, int off, int len, final boolean eof) throws IOException {
        final int requested = len;
        if (bufferPos < bufferLimit) {
            final int n = Math.min(bufferLimit - bufferPos, len);
            System.arraycopy(buffer, bufferPos, buf, off, n);
            off += n;
            len -= n;
            bufferPos += n;
        }
        // After the array part, bufferPos equals bufferLimit, so new data is appended right after
        // what is kept.
        while (len > 0) {
            int nr;
            if (buffer.length > bufferLimit) {
                // Keep reading into the buffer until it's full
                int toRead = Math.min(buffer.length - bufferLimit, len);
                nr = input.read(buffer, bufferPos, toRead);
                // eof decides whether end of stream is an allowed -1 or an IOException; a
                // zero-byte read is always an error.
                if (nr < 0) {
                    if (eof) {
                        return -1;
                    } else {
                        throw new IOException();
                    }
                } else if (nr == 0) {
                    throw new IOException();
                } else {
                    System.arraycopy(buffer, bufferPos, buf, off, nr);
                    bufferLimit += nr;
                    bufferPos += nr;
                }
            } else {
                nr = input.read(buf, off, len);
                if (nr < 0) {
                    if (eof) {
                        return -1;
                    } else {
                        throw new IOException();
                    }
                } else if (nr == 0) {
                    throw new IOException();
                }
            }
            off += nr;
            len -= nr;
        }
        // Counts the whole request, since every path that returns normally has filled all len
        // bytes.
        totalRead += requested;
        return requested;
    }

    @Override
    public final boolean skip(int n) {
        // Example: after 10 bytes bufferPos is 10; skip(4) sets it to 6 and the next read replays
        // bytes 6 to 9 from the array.
        if (bufferPos < buffer.length) {
            bufferPos -= n;
            totalRead -= n;
            return true;
        }
        return false;
    }

    @Override
    public final long getPosition() {
        return totalRead;
    }
}
