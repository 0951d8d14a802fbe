/*
 * Computes a fade volume between 0 and 1 over a span that starts at construction and ends at a
 * given elapsedRealtime time, rising for mode 0 and falling for any other mode.
 */
package audio.player;

import android.os.SystemClock;

public final class FadeRamp
{
	public final long startTime;
	public final int durationSeconds;
	public final int mode;

	public FadeRamp(long endTime, int mode)
	{
		this.mode = mode;
		startTime = SystemClock.elapsedRealtime();
		durationSeconds = (int)((endTime - startTime) / 1000);
	}

	public final float level()
	{
		final double v;

		switch (mode)
		{
			case 0:
				// Halfway through, mode 0 gives ln(1.859)≈0.620, v≈6.58 and level 1 −
				// log10(6.58)≈0.18; the start gives 0 and the end 1.
				v = 10 - (9 - Math.log(Math.E - Math.min(Math.E - 1, (SystemClock.elapsedRealtime() - startTime) / 1000.0 * (Math.E - 1) / (double)durationSeconds)) * 9);
				break;
			default:
				v = 10 - Math.log(Math.E - Math.min(Math.E - 1, (SystemClock.elapsedRealtime() - startTime) / 1000.0 * (Math.E - 1) / (double)durationSeconds)) * 9;
				break;
		}

		return Math.min(Math.max((float)(1 - Math.log10(v)), 0), 1);
	}

	public final boolean isFadeIn()
	{
		switch (mode)
		{
			case 0:
				return true;
			default:
				return false;
		}
	}

	/** True once the ramp's end time has passed. */
	public final boolean isExpired()
	{
		// The span is truncated to whole seconds, so a ramp 2500 ms long expires after 2000 ms.
		return SystemClock.elapsedRealtime() >= startTime + durationSeconds * 1000L;
	}
}
