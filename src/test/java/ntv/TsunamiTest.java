/*
 * Builds 16-bit PCM buffers in the platform's byte order and checks the samples after the native
 * calls return. The gain test expects the same scaling and saturation for direct and heap buffers.
 * The equalizer test pushes a fresh 60 Hz tone through handle 7 between calls to bg and dd. It
 * compares each peak with the flat level of 4000 and uses handle 8 as an untouched control.
 */
package ntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library runs for real under Robolectric: gain and equalizer change the PCM. */
@RunWith(RobolectricTestRunner.class)
public class TsunamiTest {

    static ByteBuffer pcm(boolean direct, short... samples) {
        // Two bytes per sample; nativeOrder makes the shorts written here sit in memory in the
        // order the platform uses.
        ByteBuffer buffer = (direct ? ByteBuffer.allocateDirect(samples.length * 2) : ByteBuffer.allocate(samples.length * 2))
                .order(ByteOrder.nativeOrder());
        // Absolute puts leave the position at 0, so the buffer is handed over covering all of its
        // samples.
        for (int i = 0; i < samples.length; i++) buffer.putShort(i * 2, samples[i]);
        return buffer;
    }

    @Test
    public void gainScalesSamplesAndClipsThemInDirectAndArrayBuffers() {
        // The same checks run on a direct buffer and on an array-backed heap buffer.
        for (boolean direct : new boolean[] {true, false}) {
            ByteBuffer buffer = pcm(direct, (short) 1000, (short) -1000, (short) 20000, (short) -20000);
            // 8 equals the buffer's byte size (four shorts of two bytes), and 2f is the factor by
            // which the assertions below expect each sample to be scaled.
            Tsunami.aa(buffer, 8, 2f);
            assertEquals(2000, buffer.getShort(0));
            assertEquals(-2000, buffer.getShort(2));
            // 20000 × 2 = 40000 is beyond the 16-bit range, so the expected value is the saturated
            // 32767 rather than a wrapped one; -40000 likewise must become -32768.
            assertEquals(32767, buffer.getShort(4));
            assertEquals(-32768, buffer.getShort(6));
        }
    }

    /** Peak of a 60 Hz stereo tone at 44100 Hz after the equalizer of one player. */
    static int filteredPeak(int handle) {
        // 22050 interleaved shorts make 11025 stereo frames, a quarter second at 44100 Hz, which
        // holds 15 cycles of 60 Hz.
        short[] samples = new short[2 * 44100 / 4];
        for (int i = 0; i < samples.length / 2; i++) {
            // Left and right get the same value with amplitude 4000, so output with no change
            // peaks at 4000.
            short v = (short) (4000 * Math.sin(2 * Math.PI * 60 * i / 44100.0));
            samples[2 * i] = v;
            samples[2 * i + 1] = v;
        }
        ByteBuffer buffer = pcm(true, samples);
        // The byte count is 22050 × 2 = 44100, the whole buffer.
        Tsunami.ae(handle, buffer, samples.length * 2);
        int peak = 0;
        // Only the second half of the buffer is scanned, so any start-up transient of the filter
        // does not count toward the peak.
        for (int i = samples.length / 2; i < samples.length; i++) peak = Math.max(peak, Math.abs(buffer.getShort(i * 2)));
        return peak;
    }

    @Test
    public void equalizerBandsChangeTheSignalUntilReleased() {
        Tsunami.fi(7, 2, 1, 44100);
        int flat = filteredPeak(7);
        // Flat output must stay within 2 of the input amplitude.
        assertEquals(4000, flat, 2);
        Tsunami.bg(7, 0, 120);
        int boosted = filteredPeak(7);
        // +12 dB is a factor of about 3.98, so the peak must be about 15924, within 300.
        assertEquals(4000 * Math.pow(10, 12 / 20.0), boosted, 300);
        Tsunami.bg(7, 0, -120);
        // -12 dB is a factor of about 0.251, so the peak must be about 1005, within 150.
        assertEquals(4000 * Math.pow(10, -12 / 20.0), filteredPeak(7), 150);
        // A band of another player is its own.
        assertEquals(4000, filteredPeak(8), 2);
        // After this call handle 7 is expected to give the flat level again and no longer the
        // boosted one.
        Tsunami.dd(7);
        assertNotEquals(boosted, filteredPeak(7));
        assertEquals(4000, filteredPeak(7), 2);
    }
}
