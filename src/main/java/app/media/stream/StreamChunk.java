/*
 * A mutable holder that readers fill and return again and again. payload is allocated once with
 * the constructor's capacity, and only its contents, position and limit change from frame to
 * frame.
 */
package app.media.stream;

import java.nio.ByteBuffer;

/**
 * One compressed frame read back from the stream cache: the header the recording keeps in front
 * of it (an ADTS header, or null), the payload the decoder takes up to payloadLimit, the number
 * of samples it holds and its time in microseconds.
 */
public final class StreamChunk {

    public ByteBuffer header;
    public final ByteBuffer payload;
    public int payloadLimit;
    public int length;
    public long timestamp;

    public StreamChunk(int capacity) {
        payload = ByteBuffer.allocate(capacity);
    }
}
