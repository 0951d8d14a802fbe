package typeface;

import android.graphics.Typeface;

/** Stand-in for a font-load callback of androidx.core (ResourcesCompat.FontCallback): applyTypeface hands over the loaded font. */
public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
