package androidx.appcompat.widget;

import android.media.MediaFormat;
import android.os.VibrationEffect;

/** Stand-in for the shrinker's merged API-level helpers (obfuscated name). */
public final class d0_2 {
    private d0_2() {
    }

    /** The predefined click vibration (API 29+). */
    public static VibrationEffect j() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }

    /** The channel mask that a decoder's output format gives, or 0 when it gives none (API 29+). */
    public static int b(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_CHANNEL_MASK) ? format.getInteger(MediaFormat.KEY_CHANNEL_MASK) : 0;
    }
}
