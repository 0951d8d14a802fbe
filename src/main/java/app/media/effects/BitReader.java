/*
 * Reads bit fields of up to 32 bits from a byte stream through a ring buffer, in either least- or
 * most-significant-bit-first order. byteAt pulls more bytes from the source's DataSource on demand
 * and indexes the buffer by absolute stream offset modulo its length. readBits and readBit read
 * through byteAt, then advance bytePos and bitPos with skipBits.
 */
package app.media.effects;

import app.ui.BufferedInput;

import java.io.IOException;

import app.media.stream.DataSource;

public final class BitReader {
    /**
     * 0 selects least-significant-bit-first; any other value selects most-significant-bit-first.
     */
    public final int bitOrder;
    /**
     * Bits already consumed in the byte at bytePos, kept within 0 to 7 by skipBits.
     */
    public int bitPos;
    public int bytePos;
    public final byte[] buffer;
    public final BufferedInput source;
    /**
     * Total bytes loaded so far; it starts from the constructor value, so offsets below it are
     * treated as already in the buffer.
     */
    public long streamPos;

    public BitReader(BufferedInput source, byte[] buffer, int streamPos, int bitOrder) {
        this.bitOrder = bitOrder;
        this.buffer = buffer;
        this.source = source;
        this.streamPos = streamPos;
    }

    // Refills the ring buffer from the source until the requested byte is available.
    public final int byteAt(int offset) {
        byte[] data = this.buffer;
        int length = data.length;
        int index = this.bytePos + offset;
        long target = index;
        long available = this.streamPos;
        // Example with an 8-byte buffer, streamPos 6 and target 7: start is 6, chunk is min(2, 4)
        // = 2, and once 2 bytes arrive streamPos is 8, which exceeds 7, so data[7] is returned.
        if (target >= available) {
            int start = (int) (available % length);
            // Each read stops at the buffer's end and takes at most half the buffer; the modulo on
            // the next pass wraps back to the start.
            int chunk = Math.min(length - start, length / 2);
            int read;
            do {
                BufferedInput bufferedInput = this.source;
                if (bufferedInput != null) {
                    DataSource dataSource = (DataSource) bufferedInput.target;
                    try {
                        read = dataSource.read(data, start, chunk, true);
                    } catch (IOException e) {
                        read = -1;
                    }
                } else {
                    read = -1;
                }
                // End of stream, an IOException or a missing source all give -1 and leave
                // streamPos unchanged.
                if (read < 0) {
                    return -1;
                }
                this.streamPos += read;
                start = (int) (this.streamPos % length);
                chunk = Math.min(length - start, length / 2);
            } while (this.streamPos <= target);
        }
        // The byte is sign-extended, so callers mask it with 255.
        return data[index % length];
    }

    /**
     * Splits the count into whole bytes and leftover bits and carries into the next byte when
     * bitPos passes 7; e.g. bitPos 6 plus 3 bits gives 9, so bytePos grows by 1 and bitPos becomes
     * 1.
     */
    public final void skipBits(int bits) {
        int bytes = bits / 8;
        int newBytePos = this.bytePos + bytes;
        this.bytePos = newBytePos;
        int newBitPos = this.bitPos + (bits - (bytes * 8));
        this.bitPos = newBitPos;
        if (newBitPos > 7) {
            this.bytePos = newBytePos + 1;
            this.bitPos = newBitPos - 8;
        }
    }

    /**
     * Counts bitPos from the least significant bit whatever bitOrder holds.
     */
    public boolean readBit() {
        boolean z = ((255 & byteAt(0)) >> this.bitPos & 1) == 1;
        skipBits(1);
        return z;
    }

    public final int readBits(int bits) {
        switch (this.bitOrder) {
            case 0: {
                // least significant bit first
                int taken = Math.min(bits, 8 - this.bitPos);
                // Takes the unread high bits of the current byte, shifted down and masked to taken
                // bits.
                int value = ((byteAt(0) & 255) >> this.bitPos) & (255 >> (8 - taken));
                int offset = 1;
                while (taken < bits) {
                    value |= (byteAt(offset) & 255) << taken;
                    taken += 8;
                    offset++;
                }
                skipBits(bits);
                // The final mask drops extra bits from the last byte; e.g. bitPos 5 and bits 6
                // take the top 3 bits of byte 0 as bits 0 to 2 and the low 3 bits of byte 1 as
                // bits 3 to 5.
                return (-1 >>> (32 - bits)) & value;
            }
            default: {
                // most significant bit first
                int taken = Math.min(bits, 8 - this.bitPos);
                // Here bitPos counts from the top: the mask keeps the unread low 8 - bitPos bits
                // and the shift drops those past the request.
                int value = ((255 >> this.bitPos) & byteAt(0)) >> ((8 - this.bitPos) - taken);
                int offset = 1;
                while (taken < bits) {
                    int count = Math.min(8, bits - taken);
                    // Appends the top count bits of the next byte; e.g. bitPos 2 and bits 10 take
                    // 6 bits from byte 0, then the top 4 of byte 1, leaving bitPos 4 after
                    // skipBits.
                    value = (value << count) | ((byteAt(offset) & 255) >> (8 - count));
                    taken += 8;
                    offset++;
                }
                skipBits(bits);
                return value;
            }
        }
    }
}
