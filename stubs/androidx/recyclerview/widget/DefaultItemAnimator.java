// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator, the animator a RecyclerView
// starts with (a SimpleItemAnimator, D0.k_2).
package androidx.recyclerview.widget;

/**
 * Runs no animations, unlike the library's DefaultItemAnimator.
 */
public class DefaultItemAnimator extends D0.k_2 {
    public boolean supportsChangeAnimations = true;
}
