package K;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import P.FontEntry;

/**
 * Stand-in for androidx.core.graphics.TypefaceCompat (obfuscated package): impl builds a Typeface
 * from provider font files, the best match of the style first.
 */
public final class TypefaceSupport {
    public static final TypefaceSupport impl = new TypefaceSupport();

    private TypefaceSupport() {
    }

    /** The typeface of the font that best matches style (bold 1, italic 2), or null. */
    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        int wantWeight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean wantItalic = (style & Typeface.ITALIC) != 0;
        FontEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontEntry font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            int score = Math.abs(font.weight - wantWeight) * 2 + (font.italic == wantItalic ? 0 : 1);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        if (best == null) {
            return null;
        }
        // Only the single best font is loaded, whereas the library's API 29 path builds a family
        // from every OK font and lets the platform match the style.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(best.uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            return new Typeface.Builder(pfd.getFileDescriptor()).setWeight(best.weight).setItalic(best.italic)
                    .setTtcIndex(best.ttcIndex).build();
        } catch (Exception e) {
            return null;
        }
    }
}
