// Stand-in for androidx.preference.PreferenceViewHolder: the row view of one preference, with a
// lookup of its child views.
package prefs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PreferenceHolder extends RecyclerView.ViewHolder {
    public PreferenceHolder(View itemView) { super(itemView); }

    public View findViewById(int id) { return itemView.findViewById(id); }
}
