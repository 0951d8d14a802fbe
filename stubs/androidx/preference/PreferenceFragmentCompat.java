// Stand-in for androidx.preference.PreferenceFragmentCompat: app.ui.DispatchHandler's
// message 1 runs bindPreferences(), which binds the fragment's preferences to its list.
package androidx.preference;

public abstract class PreferenceFragmentCompat extends androidx.fragment.app.Fragment {
    /**
     * Subclasses implement bindPreferences here, not the library's abstract onCreatePreferences.
     */
    public abstract void bindPreferences();
}
