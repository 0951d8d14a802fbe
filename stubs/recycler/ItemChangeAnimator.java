// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator, the animator a RecyclerView
// starts with (a SimpleItemAnimator, D0.k_2).
package recycler;

public class ItemChangeAnimator extends D0.k_2 {
    public boolean supportsChangeAnimations = true;
}
