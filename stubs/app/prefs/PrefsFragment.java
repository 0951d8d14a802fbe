// Stand-in for androidx.preference.PreferenceFragmentCompat (renamed): app.ui.DispatchHandler's
// message 1 runs bindPreferences(), which binds the fragment's preferences to its list.
package app.prefs;

public abstract class PrefsFragment extends androidx.fragment.app.w_2 {
    public abstract void bindPreferences();
}
