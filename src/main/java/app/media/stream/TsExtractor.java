/*
 * Pulls 188-byte MPEG transport stream packets from another DataSource and returns only PES
 * payload bytes. It accepts audio streams (ids 0xC0 to 0xDF) and private stream 1 (0xBD) marked
 * with ID3 bytes. currentPid holds the PID of the last PES header taken, and only packets on that
 * PID give data. remainingPayload follows the declared PES length (-1 when unbounded) and
 * payloadOffset the header bytes still to skip. pendingPayload and packetOffset resume a packet
 * whose payload did not fit the caller's range.
 */
package app.media.stream;

import java.io.IOException;

public final class TsExtractor implements DataSource {

    public final DataSource input;
    /**
     * One 188-byte packet, kept across passes while part of its payload is still owed.
     */
    public final byte[] packetBuffer;
    public long bytesRead;
    public int currentPid;
    public int remainingPayload;
    public int payloadOffset;
    public int pendingPayload;
    public int packetOffset;

    public TsExtractor(DataSource input) {
        packetBuffer = new byte[188];
        bytesRead = 0;
        currentPid = 0;
        remainingPayload = 0;
        payloadOffset = 0;
        pendingPayload = 0;
        packetOffset = 0;
        this.input = input;
    }

    @Override
    public final int read(final byte[] buf, int off, int len, final boolean eof) throws IOException {
        int skipBytes = 0;
        // total counts bytes delivered; each pass adds skipBytes, which stays 0 when a packet
        // gives nothing.
        for (int total = 0; total < len; total += skipBytes, off += skipBytes) {
            final byte[] buffer = packetBuffer;
            if (pendingPayload == 0) {
                final int ret = input.read(buffer, 0, 188, eof);
                if (ret < 0) {
                    return -1;
                }
                packetOffset = 0;
            }
            final int base = packetOffset;
            // Every packet must start with the 0x47 sync byte.
            if (buffer[0] != 71) {
                throw new IllegalStateException();
            }
            // 13-bit PID from the low 5 bits of byte 1 and all of byte 2; e.g. bytes 0x41, 0x00
            // give PID 256 with the payload-start bit (0x40) set.
            final int pid = (buffer[2] & 0xFF) + 256 * (buffer[1] & 31);
            final boolean payloadStart = (buffer[1] & 64) == 64;
            // Start from byte 4; skip adaptation field
            int dataStart = 4;
            skipBytes = 0;
            // PIDs below 32 and above 8186, and packets without the payload bit (0x10), contribute
            // nothing.
            if (pid < 32 || pid > 8186) {
            } else if ((buffer[3] & 16) != 16) {
            } else {
                if ((buffer[3] & 32) == 32) {
                    // The adaptation field's length byte plus that many bytes are skipped; e.g.
                    // length 7 moves dataStart from 4 to 12.
                    dataStart += (buffer[4] & 0xff) + 1;
                }
                if (payloadStart) {// Skip pointer field
                    dataStart += buffer[dataStart] & 0xFF;
                    // PES start code prefix 00 00 01
                    if (buffer[dataStart] == 0
                            && buffer[dataStart + 1] == 0
                            && buffer[dataStart + 2] == 1) {
                        final int streamId = 0xff & buffer[dataStart + 3];
                        if (streamId < 0xc0 || streamId > 0xdf) {
                            // Besides audio streams only private stream 1 starting with "ID3" is read
                            final int id3Start = dataStart + 9 + buffer[dataStart + 8] & 0xff;
                            if (streamId != 0xbd
                                    || buffer[id3Start] != 73
                                    || buffer[id3Start + 1] != 68
                                    || buffer[id3Start + 2] != 51) {
                                continue;
                            }
                        }
                        // A new PES header starts a stream only when no earlier payload is left
                        // over; a leftover length is an error, while an unbounded one ends here.
                        if (pendingPayload == 0) {
                            if (remainingPayload > 0) {
                                throw new IllegalStateException();
                            }
                            currentPid = pid;
                            // PES payload length
                            remainingPayload = 256 * (buffer[dataStart + 4] & 0xFF) + (buffer[dataStart + 5] & 0xFF);
                            if (remainingPayload == 0) {// Length 0 means (almost) unlimited length
                                // -1 means unbounded; it is never counted down, so payload is
                                // read until the next PES header.
                                remainingPayload = -1;
                            }
                        }
                        final int headerLength = 0xff & buffer[dataStart + 8];
                        // The fixed PES header is 9 bytes; the optional header after it is skipped
                        // through payloadOffset.
                        dataStart += 9;
                        if (pendingPayload == 0) {
                            payloadOffset = headerLength;
                            if (remainingPayload > 0) {
                                // The PES length counts the two flag bytes and the header-length
                                // byte after the length field, so these 3 come off.
                                remainingPayload -= 3;
                            }
                        }
                    }
                }
                if (currentPid == pid) {
                    // Header bytes still to skip in this packet, capped at what the packet holds.
                    final int offset = Math.min(payloadOffset, buffer.length - dataStart);
                    if (remainingPayload != 0) {
                        // Any negative value other than the -1 marker means the count went below
                        // zero.
                        if (remainingPayload < -1) {
                            throw new IllegalStateException();
                        }
                        // Example: dataStart 13, offset 5 and base 0 leave 170 payload bytes; a
                        // 100-byte request copies 100, pendingPayload is 70 and the next read call
                        // starts at base 100 without a new packet.
                        final int pending1 = remainingPayload < 0
                                ? buffer.length - dataStart - offset - base
                                : Math.min(remainingPayload, buffer.length - dataStart - offset - base);
                        skipBytes = Math.min(pending1, len - total);
                        if (skipBytes > 0) {
                            System.arraycopy(buffer, dataStart + payloadOffset + base, buf, off, skipBytes);
                        }
                        if (remainingPayload > 0) {
                            remainingPayload -= skipBytes;
                        }
                        pendingPayload = pending1 - skipBytes;
                        if (pendingPayload == 0) {
                            // Once the packet is used up, the skipped header bytes are removed
                            // from payloadOffset and, when bounded, from remainingPayload.
                            payloadOffset -= offset;
                            if (remainingPayload > 0) {
                                remainingPayload -= offset;
                            }
                        }
                    }
                }
            }
            // packetOffset grows only while part of the packet is still owed; otherwise the next
            // pass reads a new packet and resets it.
            if (pendingPayload <= 0) {
                continue;
            }
            packetOffset += skipBytes;
        }
        // A normal return always reports the full len.
        bytesRead += len;
        return len;
    }

    @Override
    public final boolean skip(int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final long getPosition() {
        return bytesRead;
    }
}
