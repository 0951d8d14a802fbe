package app.callback;

// Stand-in for the consent SDK's store of its settings: the app's shared preferences.
public class SettingsStore {
    public final android.content.SharedPreferences prefs;

    public SettingsStore(android.content.Context context) {
        this.prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
