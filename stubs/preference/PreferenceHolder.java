// Stand-in for androidx.preference.PreferenceViewHolder (renamed reference); prefs.PreferenceHolder
// holds the work.
package preference;

import android.view.View;

public class PreferenceHolder extends prefs.PreferenceHolder {
    public PreferenceHolder(View itemView) { super(itemView); }
}
