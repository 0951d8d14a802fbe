package androidx.appcompat.widget;

import android.media.MediaFormat;
import android.os.VibrationEffect;

/**
 * Stand-in for the R8-merged static helpers of the support library (API-level outlines) that
 * the code calls under this name.
 */
public final class d0_2 {

    /** The channel mask of a format (API 29), 0 when it has none. */
    public static int b(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_CHANNEL_MASK) ? format.getInteger(MediaFormat.KEY_CHANNEL_MASK) : 0;
    }

    /** The predefined click vibration (API 29). */
    public static VibrationEffect j() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }
}
