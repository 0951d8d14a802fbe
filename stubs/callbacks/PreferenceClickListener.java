// Stand-in for androidx.preference.Preference.OnPreferenceClickListener under its real method name;
// u0.l_2 is the type a preference calls.
package callbacks;

import androidx.preference.Preference;

public interface PreferenceClickListener extends u0.l_2 {
    void onPreferenceClick(Preference preference);

    @Override
    default void a(Preference preference) { onPreferenceClick(preference); }
}
