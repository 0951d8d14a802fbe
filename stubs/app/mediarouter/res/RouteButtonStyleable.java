// Stand-in for androidx.mediarouter's R.styleable.MediaRouteButton (renamed): minWidth, minHeight,
// then the remote indicator drawable at index 2 (the framework's android:drawable attribute, set in
// the route button's style).
package app.mediarouter.res;

public final class RouteButtonStyleable {
    public static final int[] attrs = {android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.drawable};
}
