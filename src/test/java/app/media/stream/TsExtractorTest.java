/*
 * Checks TsExtractor, which reads 188-byte MPEG transport stream packets from a DataSource and
 * hands out the bytes of the audio PES payload. The tests build packets by hand: audioPacket makes
 * one that starts a PES, with a 9-byte PES header followed by the payload. They check that packets
 * of another PID are skipped, and that a PES of open length continues across packets until the
 * next PES header. They also check that a packet without the sync byte is refused.
 */
package app.media.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class TsExtractorTest {

    /** A DataSource over a byte array, as the HLS segment reader hands TsExtractor its packets. */
    static DataSource bytes(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        return new DataSource() {
            public int read(byte[] buf, int off, int len, boolean eof) {
                // The eof flag is not used, and -1 at the end comes from ByteArrayInputStream.
                return in.read(buf, off, len);
            }

            public boolean skip(int n) {
                return in.skip(n) == n;
            }

            public long getPosition() {
                return 0;
            }
        };
    }

    static byte[] audioPacket(int pid, byte[] payload) {
        byte[] p = new byte[188];
        p[0] = 0x47;
        // After the sync byte, the PID is split over the next two bytes. The 0x40 bit marks a
        // packet that starts a payload.
        p[1] = (byte) (0x40 | (pid >> 8));
        p[2] = (byte) pid;
        p[3] = 0x10;
        // PES header: start code, MPEG audio stream 0xc0, length, flags, no optional header
        byte[] pes = {0, 0, 1, (byte) 0xc0, 0, (byte) (3 + payload.length), (byte) 0x80, 0, 0};
        System.arraycopy(pes, 0, p, 4, pes.length);
        // The 4 packet header bytes and 9 PES header bytes put the payload at offset 13. The rest
        // of the 188 bytes stays zero.
        System.arraycopy(payload, 0, p, 13, payload.length);
        return p;
    }

    @Test
    public void audioPayloadIsTakenOutOfItsPacketAndOtherPidsAreSkipped() throws IOException {
        byte[] payload = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        byte[] table = new byte[188];
        table[0] = 0x47;
        table[1] = 0x40;
        table[2] = 0x00; // PID 0: the programme table carries no audio
        table[3] = 0x10;
        byte[] stream = new byte[376];
        System.arraycopy(table, 0, stream, 0, 188);
        System.arraycopy(audioPacket(0x100, payload), 0, stream, 188, 188);

        TsExtractor ts = new TsExtractor(bytes(stream));
        byte[] out = new byte[10];
        // Exactly the 10 payload bytes come out, because the zeros after them lie outside the PES
        // length.
        assertEquals(10, ts.read(out, 0, 10, false));
        assertArrayEquals(payload, out);
        // With eof set and no packets left, read gives -1.
        assertEquals(-1, ts.read(out, 0, 10, true));
    }

    @Test
    public void aPesPacketOfUnboundedLengthIsReadUpToTheNextPesHeader() throws IOException {
        // Length 0 in the PES header leaves the length open, as the format allows.
        byte[] first = audioPacket(0x100, new byte[0]);
        // Byte 9 is the low byte of the PES length. The high byte is already 0, so the length
        // becomes 0.
        first[9] = 0;
        // This gives 175 bytes of payload: 188 minus the 13 header bytes.
        Arrays.fill(first, 13, 188, (byte) 1);
        byte[] second = new byte[188];
        second[0] = 0x47;
        second[1] = 0x01; // PID 0x100, no payload start: the same PES goes on
        second[3] = 0x10;
        // A continuation packet carries 184 bytes after its 4-byte header.
        Arrays.fill(second, 4, 188, (byte) 2);
        byte[] stream = new byte[564];
        System.arraycopy(first, 0, stream, 0, 188);
        System.arraycopy(second, 0, stream, 188, 188);
        System.arraycopy(audioPacket(0x100, new byte[] {3, 3, 3}), 0, stream, 376, 188);

        TsExtractor ts = new TsExtractor(bytes(stream));
        // 175 + 184 + 3 = 362 bytes. The open PES ends where the third packet's PES header starts,
        // so its 3 bytes follow with nothing in between.
        byte[] out = new byte[175 + 184 + 3];
        assertEquals(out.length, ts.read(out, 0, out.length, false));
        byte[] expected = new byte[out.length];
        Arrays.fill(expected, 0, 175, (byte) 1);
        Arrays.fill(expected, 175, 359, (byte) 2);
        Arrays.fill(expected, 359, 362, (byte) 3);
        assertArrayEquals(expected, out);
    }

    @Test(expected = IllegalStateException.class)
    public void aPacketWithoutTheSyncByteIsRejected() throws IOException {
        byte[] stream = audioPacket(0x100, new byte[] {1});
        // With no 0x47 at the start, the first read must throw IllegalStateException.
        stream[0] = 0;
        new TsExtractor(bytes(stream)).read(new byte[1], 0, 1, false);
    }
}
