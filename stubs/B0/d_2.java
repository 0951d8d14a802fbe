package B0;

/** Stand-in for a shrinker-made string concatenation helper (obfuscated name). */
public final class d_2 {
    private d_2() {
    }

    public static String y(String first, String second, String third) {
        return first + second + third;
    }
}
