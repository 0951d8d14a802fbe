package app.res;

/**
 * Stand-in for material's R.styleable.MaterialTextAppearance: letter spacing and line height (the
 * framework's attributes; index 2, the library's own lineHeight, reads the framework's too).
 */
public final class Styleables {
    public static final int[] textAppearance = {android.R.attr.letterSpacing, android.R.attr.lineHeight,
            android.R.attr.lineHeight};

    private Styleables() {
    }
}
