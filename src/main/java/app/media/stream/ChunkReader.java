/*
 * Reads from another DataSource in which every chunkSize bytes of audio are followed by a length
 * byte and a metadata block. Only audio bytes go to the caller, and the parsed stream title goes
 * to the owning StreamLoader through onMetadata.
 */
package app.media.stream;

import java.io.IOException;

import app.media.effects.StringUtils;

// Strips the metadata blocks interleaved after every chunk of audio data
public final class ChunkReader implements DataSource {

    public final DataSource source;
    public final byte[] buffer;
    public final StreamLoader owner;
    public final int chunkSize;
    /**
     * chunkEnd and consumed both count upstream bytes, metadata included; when they are equal, a
     * length byte comes next.
     */
    public long chunkEnd;
    public long consumed;
    public long totalRead;

    public ChunkReader(DataSource upstream, StreamLoader handler, int chunkSize) {
        buffer = new byte[4096];
        consumed = 0;
        totalRead = 0;
        source = upstream;
        this.owner = handler;
        this.chunkSize = chunkSize;
        this.chunkEnd = chunkSize;
    }

    @Override
    public final int read(final byte[] buf, int off, int len, final boolean eof) throws IOException {
        final int requested = len;
        while (len > 0) {
            if (chunkEnd == consumed) {
                int ret = source.read(buffer, 0, 1, false);
                if (ret < 0) {
                    return -1;
                }
                // The length byte counts 16-byte units; e.g. with chunkSize 16000 and a byte of 2,
                // 32 metadata bytes follow, consumed becomes 16033 and chunkEnd 32033.
                final int metaSize = 16 * (buffer[0] & 0xFF);
                consumed += 1 + (long) metaSize;
                chunkEnd = chunkSize + chunkEnd + 1 + metaSize;
                if (metaSize > 0) {
                    // At most 16 * 255 = 4080 bytes, so the block fits the 4096-byte buffer.
                    ret = source.read(buffer, 0, metaSize, false);
                    if (ret < 0) {
                        return -1;
                    }
                    final String s = StringUtils.parseIcyStreamTitle(0, metaSize, buffer);
                    owner.onMetadata(s);
                }
            }
            final int toRead = Math.min(len, (int) (chunkEnd - consumed));
            if (toRead < 0) {
                return -1;
            }
            final int nr = source.read(buf, off, toRead, eof);
            if (nr < 0) {
                return -1;
            }
            len -= nr;
            off += nr;
            consumed += nr;
        }
        totalRead += requested;
        return requested;
    }

    @Override
    public final boolean skip(int n) {
        // Steps back only if the upstream source can, keeping both counters in line with it.
        if (source.skip(n)) {
            consumed -= n;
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
