// Stand-in for androidx.preference.PreferenceViewHolder: the row view of one preference, with a
// lookup of its child views.
package androidx.preference;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    public PreferenceViewHolder(View itemView) { super(itemView); }

    public View findViewById(int id) { return itemView.findViewById(id); }
}
