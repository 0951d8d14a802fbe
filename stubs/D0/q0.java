// Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder (obfuscated name; holds the
// work, RecyclerView.ViewHolder points here): a = itemView, b()/c() = its adapter position.
package D0;

import android.view.View;

public abstract class q0 {
    public final View a;
    public int position = -1;
    public int viewType;

    public q0(View itemView) {
        if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
        a = itemView;
    }

    /** getAdapterPosition. */
    public final int b() { return position; }

    /** getLayoutPosition. */
    public final int c() { return position; }

    public final int getAdapterPosition() { return position; }

    /**
     * Same as the adapter position here; RecyclerView's can differ before layout.
     */
    public final int getLayoutPosition() { return position; }

    public final int getItemViewType() { return viewType; }
}
