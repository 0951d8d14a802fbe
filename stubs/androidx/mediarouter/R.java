// Stand-in for androidx.mediarouter's R: styleable.MediaRouteButton = minWidth, minHeight, then the
// remote indicator drawable at index 2 (the framework's android:drawable attribute, set in the
// route button's style).
package androidx.mediarouter;

public final class R {
    public static final class styleable {
        public static final int[] MediaRouteButton = {android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.drawable};
    }
}
