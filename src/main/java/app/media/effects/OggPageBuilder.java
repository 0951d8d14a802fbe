/*
 * Builds the 27-byte header and lacing table of an Ogg page for a set of packets, with the CRC
 * computed over that header and the packets' bytes. The packet bytes themselves are not copied
 * into the returned buffer. crcTable is filled once in the static block and used by updateCrc.
 */
package app.media.effects;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class OggPageBuilder {
    public static final int[] crcTable = new int[256];

    static {
        for (int i = 0; i < crcTable.length; i++) {
            // Each entry is the index byte moved to the top and then reduced eight times by the
            // polynomial, most significant bit first.
            int crc = i << 24;
            for (int bit = 0; bit < 8; bit++) {
                int topBit = (-2147483648) & crc;
                crc <<= 1;
                if (topBit != 0) {
                    crc ^= 79764919;
                }
            }
            crcTable[i] = crc;
        }
    }

    public static ByteBuffer buildPage(ByteBuffer[] packets, long headerType, int granule, boolean sequence) {
        int length = 0;
        for (ByteBuffer packet : packets) {
            // Each packet needs limit / 255 segments plus one, e.g. 300 bytes give 255 and 45, and
            // 510 bytes give 255, 255 and 0.
            length += (packet.limit() + 255) / 255;
        }
        ByteBuffer page = ByteBuffer.allocateDirect(length + 27);
        page.order(ByteOrder.LITTLE_ENDIAN);
        page.putInt(1399285583);
        page.put((byte) 0);
        page.put((byte) (!sequence ? 0 : 2));
        page.putLong(headerType);
        page.putInt(1);
        page.putInt(granule);
        // The CRC field at offset 22 stays 0 while the checksum is computed, then putInt
        // overwrites it.
        page.putInt(0);
        page.put((byte) length);
        for (ByteBuffer packet : packets) {
            int limit = packet.limit();
            int segments = (limit + 255) / 255;
            for (int i = 0; i < segments; i++) {
                page.put((byte) Math.min(255, limit - (i * 255)));
            }
        }
        ((Buffer) page).rewind();
        // updateCrc consumes the page up to its limit, which covers the whole header.
        int crc = updateCrc(0, page);
        for (ByteBuffer packet : packets) {
            int position = packet.position();
            ((Buffer) packet).rewind();
            crc = updateCrc(crc, packet);
            ((Buffer) packet).position(position);
        }
        page.putInt(22, crc);
        ((Buffer) page).rewind();
        return page;
    }

    public static int updateCrc(int initial, ByteBuffer data) {
        int crc = initial;
        while (data.hasRemaining()) {
            crc = (crc << 8) ^ crcTable[((data.get() & 255) ^ (crc >>> 24)) & 255];
        }
        return crc;
    }
}
