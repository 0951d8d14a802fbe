// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator (obfuscated name):
// g = supportsChangeAnimations.
package D0;

import androidx.recyclerview.widget.RecyclerView;

public class k_2 extends RecyclerView.ItemAnimator {
    public boolean g = true;
}
