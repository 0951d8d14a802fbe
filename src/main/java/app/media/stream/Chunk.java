package app.media.stream;

/**
 * Per-sample state for Mp4Source: payload size, progress, generated header.
 */
public final class Chunk {
    int size;
    // Negative while the generated header and extra bytes are still being emitted.
    int offset;
    byte[] extra;
    byte[] header;
}
