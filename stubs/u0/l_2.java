// Stand-in for androidx.preference.Preference.OnPreferenceClickListener (obfuscated name):
// a() = onPreferenceClick.
package u0;

import androidx.preference.Preference;

public interface l_2 {
    /**
     * Returns nothing here, whereas onPreferenceClick returns a boolean saying whether the click
     * was handled.
     */
    void a(Preference preference);
}
