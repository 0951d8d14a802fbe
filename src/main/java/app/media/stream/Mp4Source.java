/*
 * Turns fragmented MP4 input into a stream of self-delimited audio frames. parseBoxes walks boxes
 * up to mdat, taking codec, sample rate and channels from stsd and per-sample sizes from trun into
 * Chunk objects. read then emits each sample behind a generated header, ADTS for AAC or an Ogg
 * page header for FLAC, copying the payload from source. Each Chunk's negative offset tracks
 * progress through header and extra bytes before the payload.
 */
package app.media.stream;

import app.media.effects.StringUtils;
import app.media.effects.OggPageBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class Mp4Source implements DataSource {

    public final DataSource source;
    public byte codecType;
    public int channels;
    public int sampleRate, currentIndex;
    /**
     * granulePosition accumulates FLAC samples emitted and is written into each Ogg page;
     * bytesRead is what getPosition reports.
     */
    public long granulePosition, bytesRead;
    public byte[] codecData;
    public ArrayList<Chunk> chunks;
    /**
     * Reusable buffer shared by box parsing and discard; it grows on demand and is never shrunk.
     */
    public byte[] scratch;

    public Mp4Source(DataSource source, byte codecType, int sampleRate, int channels, long granulePosition) {
        this.source = source;
        this.codecType = codecType;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.granulePosition = granulePosition;
        codecData = null;
        currentIndex = 0;
        chunks = null;
        scratch = null;
        bytesRead = 0;
    }

    @Override
    public final int read(byte[] dst, int dstOffset, int length, boolean mayEnd) throws IOException {
        // Boxes are parsed lazily on first read; reaching mdat without any trun leaves chunks
        // null, which fails here.
        if (chunks == null) parseBoxes();
        if (chunks == null) throw new IOException();

        int bytesLeft = length;

        while (bytesLeft > 0) {
            // With no samples left, returns -1 when mayEnd allows it and throws otherwise.
            if (currentIndex >= chunks.size()) {
                if (mayEnd) return -1;
                else          throw new IOException();
            }

            Chunk chunk = chunks.get(currentIndex);

            // Negative offset means header or extra bytes remain, 0 up to size covers the payload,
            // and offset equal to size moves on to the next chunk.
            if (chunk.offset < chunk.size) {
                int readCount;

                if (chunk.offset < 0) {
                    byte[] header = chunk.header;
                    // The header is built once per chunk, on first touch, replacing the -1 set by
                    // parseBoxes.
                    if (header == null) {
                        switch (codecType) {
                            case 2: {
                                // ADTS header for the AAC frame
                                int rateIndex = -1;
                                for (int k = 0; k < 13; k++) {
                                    if (AudioDemuxer.aacSampleRates[k] == sampleRate) {
                                        rateIndex = k;
                                        break;
                                    }
                                }
                                // The ADTS frame length counts its own 7 header bytes; e.g. a
                                // 300-byte sample gives 307, split as the top 2 bits into byte 3,
                                // the next 8 into byte 4 and the low 3 into byte 5.
                                int frameLength = chunk.size + 7;
                                header = new byte[]{-1, -15, (byte) (64 + (rateIndex << 2) + (channels >> 2)),
                                        (byte) ((channels << 6) + (frameLength >> 11)), (byte) (frameLength >> 3),
                                        (byte) ((frameLength << 5) + 31), (byte) 8188};
                                break;
                            }
                            case 5: {
                                // Ogg page header for the FLAC frame
                                source.read(chunk.extra = new byte[3], 0, 3, false);
                                int blockSizeCode = (chunk.extra[2] & 0xF0) >> 4;
                                int sz;
                                // Samples per block: code 1 gives 192, codes 2 to 5 double from
                                // 576 (3 gives 1152), codes 8 to 15 double from 256 (12 gives
                                // 4096); 6 and 7 are rejected.
                                switch (blockSizeCode) {
                                    case 1: sz = 192; break;
                                    case 2: case 3: case 4: case 5:
                                        sz = 576 << (blockSizeCode - 2); break;
                                    case 6: case 7:         throw new UnsupportedOperationException();
                                    case 8: case 9: case 10:
                                    case 11: case 12: case 13:
                                    case 14: case 15: sz = 256 << (blockSizeCode - 8); break;
                                    default: throw new IllegalArgumentException();
                                }
                                // Advanced before being written, so each page carries the sample
                                // count at its end.
                                granulePosition += sz;
                                long granule = granulePosition;
                                int[] table = OggPageBuilder.crcTable;
                                // Lacing covers the whole sample including the read-ahead bytes;
                                // e.g. 510 bytes give 3 segments 255, 255, 0, and 254 bytes give
                                // one segment of 254.
                                int segments = (chunk.size + 255) / 255;
                                header = new byte[segments + 27];
                                StringUtils.writeInt(0, 1332176723, header); // "OggS"
                                for (int k = 0; k < 8; k++) {
                                    header[k + 6] = (byte) (int) (granule % 256L);
                                    granule >>>= 8;
                                }
                                header[26] = (byte) segments;
                                for (int k = 0; k < segments; k++) {
                                    header[k + 27] = (byte) Math.min(255, chunk.size - k * 255);
                                }
                                // The read-ahead bytes come off size so the payload phase reads
                                // only what remains in source.
                                chunk.size  -= chunk.extra.length;
                                break;
                            }
                            default: throw new UnsupportedOperationException();
                        }
                        chunk.header = header;
                        // Offset starts at minus the header plus extra length and counts up to 0;
                        // e.g. a 30-byte header with 3 extra bytes starts at -33.
                        chunk.offset = chunk.extra == null ? -header.length : -header.length - chunk.extra.length;
                    }

                    int extraLength = chunk.extra == null ? 0 : chunk.extra.length;

                    // Below -extraLength the header is still being copied; the index is 30 - 33 +
                    // 3 = 0 at the start, and the extra region starts at index 0 once offset
                    // reaches -3.
                    if (chunk.offset < -extraLength) {
                        readCount = Math.min(-chunk.offset - extraLength, bytesLeft);
                        System.arraycopy(chunk.header, chunk.header.length + chunk.offset + extraLength, dst, dstOffset, readCount);
                    } else if (chunk.extra != null) {
                        readCount = Math.min(-chunk.offset, bytesLeft);
                        System.arraycopy(chunk.extra, chunk.extra.length + chunk.offset, dst, dstOffset, readCount);
                    } else throw new IllegalStateException();
                } else {
                    readCount = Math.min(chunk.size - chunk.offset, bytesLeft);
                    source.read(dst, dstOffset, readCount, mayEnd);
                }

                chunk.offset += readCount;
                dstOffset    += readCount;
                bytesLeft    -= readCount;
            } else {
                // Drops the finished chunk's header so only the current one is held.
                if (currentIndex >= 0) chunks.get(currentIndex).header = null;
                currentIndex++;
            }
        }

        bytesRead += length;
        return length;
    }

    @Override
    public final boolean skip(int n) { throw new UnsupportedOperationException(); }

    @Override
    public final long getPosition() { return bytesRead; }

    public final void parseBoxes() throws IOException {
        // End of input is tolerated only after a sample entry has been parsed; until then header
        // reads pass mayEnd false.
        boolean mayEnd = false;
        for (;;) {
            if (scratch == null || scratch.length < 8) scratch = new byte[8];
            byte[] hdr = scratch;
            if (source.read(hdr, 0, 8, mayEnd) < 0) break;

            int boxSize = StringUtils.readInt(0, hdr);
            String boxType = new String(hdr, 4, 4, StandardCharsets.US_ASCII);

            switch (boxType) {
                // Container boxes are entered by reading on into their children instead of
                // skipping the body.
                case "moov":
                case "trak":
                case "mdia":
                case "minf":
                case "stbl":
                case "moof":
                case "traf":
                    break;

                // Stops with source positioned at the sample data, which read then consumes.
                case "mdat":
                    return;

                case "stsd":
                    // Skips version and flags; the entry count is the second 4-byte word.
                    source.read(hdr, 0, 8, false);
                    int entryCount = StringUtils.readInt(4, hdr);

                    for (int i = 0; i < entryCount; i++) {
                        source.read(hdr, 0, 8, false);
                        int sz = StringUtils.readInt(0, hdr);
                        String entryType = new String(hdr, 4, 4, StandardCharsets.US_ASCII);

                        sz -= 8;
                        if (sz < 0) throw new IOException();
                        // At most 78 bytes of each entry are read, enough for the fields used
                        // below; the rest is discarded afterwards.
                        int head = Math.min(sz, 78);
                        if (scratch == null || scratch.length < head) scratch = new byte[head];
                        byte[] body = scratch;
                        source.read(body, 0, head, false);

                        if (entryType.equals("mp4a")) {
                            codecType = 2;
                            if (head < 64) throw new IOException();
                            // The rate index is 4 bits from the low 3 of body[62] and the top bit
                            // of body[63], and channels are the next 4 bits; e.g. 0x12 and 0x10
                            // give index 4 and 2 channels.
                            int rateIndex = ((body[62] & 0x07) << 1) + ((body[63] & 0x80) >> 7);
                            if (rateIndex >= AudioDemuxer.aacSampleRates.length) throw new IOException();
                            sampleRate = AudioDemuxer.aacSampleRates[rateIndex];
                            channels = (body[63] & 0x78) >> 3;
                        } else if (entryType.equals("fLaC")) {
                            codecType = 5;
                            if (head < 78) throw new IOException();
                            // expects a "dfLa" box
                            if (StringUtils.readInt(32, body) == 1684425825) {
                                // Codec data is the 4-byte marker plus 38 bytes copied from
                                // body[40..77], 42 bytes in all.
                                byte[] skeleton = new byte[42];
                                StringUtils.writeInt(0, 1716281667, skeleton); // "fLaC"
                                System.arraycopy(body, 40, skeleton, 4, 38);
                                codecData = skeleton;
                            } else {
                                throw new IllegalArgumentException();
                            }
                        }
                        discard(sz - head);
                        mayEnd = true;
                    }
                    break;

                case "trun":
                    // Version and 3 flag bytes land in hdr, then the version is zeroed so the int
                    // read yields the 24-bit flags alone.
                    source.read(hdr, 0, 1, false);
                    source.read(hdr, 1, 3, false);
                    hdr[0] = 0;

                    int trunFlags = StringUtils.readInt(0, hdr);

                    source.read(hdr, 0, 4, false);
                    int entriesCount = StringUtils.readInt(0, hdr);
                    if (entriesCount < 0) throw new IOException();

                    if ((trunFlags & 0x1) == 1) {
                        source.read(hdr, 0, 4, false);
                    }
                    if ((trunFlags & 0x4) == 4) {
                        source.read(hdr, 0, 4, false);
                    }

                    // Each trun replaces the sample list; without flag 0x200 sizes stay 0.
                    chunks = new ArrayList<>();
                    for (int j = 0; j < entriesCount; j++) {
                        Chunk chunk = new Chunk();
                        chunk.header = null;
                        chunk.extra = null;
                        chunk.offset = -1;

                        // Optional per-sample fields are skipped; only the sample size is kept.
                        if ((trunFlags & 0x100) == 0x100) {
                            source.read(hdr, 0, 4, false);
                        }
                        if ((trunFlags & 0x200) == 0x200) {
                            source.read(hdr, 0, 4, false);
                            chunk.size = StringUtils.readInt(0, hdr);
                            if (chunk.size < 0) throw new IOException();
                        }
                        if ((trunFlags & 0x400) == 0x400) {
                            source.read(hdr, 0, 4, false);
                        }
                        if ((trunFlags & 0x800) == 0x800) {
                            source.read(hdr, 0, 4, false);
                        }
                        chunks.add(chunk);
                    }
                    break;

                default:
                    // Sizes below 8 throw, so a box using the extended size form is rejected.
                    int sz = boxSize - 8;
                    if (sz < 0) throw new IOException();
                    discard(sz);
            }
        }
    }

    private void discard(int n) throws IOException {
        // Discards n bytes in steps of at most 8192, growing scratch only up to that step.
        int step = Math.min(n, 8192);
        if (scratch == null || scratch.length < step) scratch = new byte[step];
        while (n > 0) {
            int count = Math.min(n, scratch.length);
            source.read(scratch, 0, count, false);
            n -= count;
        }
    }
}
