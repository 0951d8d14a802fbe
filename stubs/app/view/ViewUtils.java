package app.view;

// Stand-in for androidx's WindowInsetsAnimationCompat dispatchOnStart (bindView): tells a view
// that an insets animation starts with the given bounds. No insets-animation callback is
// registered anywhere in this app, so there is no one to tell; the view is laid out again.
public class ViewUtils {
    public static void bindView(android.view.View view, Object bounds) {
        view.requestLayout();
    }
}
