/*
 * Builds the single vibration effect the app uses: a 40 ms one-shot at the device's default
 * amplitude, which needs API 26.
 */
package vibration;

import android.os.VibrationEffect;

/**
 * The vibration effects the app uses (API 26).
 */
public final class VibrationEffects {

    /** A short tap: 40 ms at the default strength. */
    public static VibrationEffect oneShot() {
        return VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
