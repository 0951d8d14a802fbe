package M2;

/** Stand-in for com.google.android.material.animation.AnimationUtils (obfuscated name). */
public final class a_2 {
    private a_2() {
    }

    /** lerp from start to end by fraction */
    public static int c(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
