/*
 * Resolves the stored name to a style id on every call, so a changed setting takes effect the next
 * time a theme is asked for.
 */
package app.theme;

import android.content.Context;

import app.prefs.Prefs;

/**
 * The theme chosen in the settings (pref_key_theme) as a style: "Adaptive" follows the system's
 * night mode, "White" is the light theme, "Classic" the classic one and "Dark" the dark one.
 */
public final class ThemeHelper {

    public static int getThemeResId(Context context) {
        String theme = Prefs.settings(context).prefs.getString("pref_key_theme", "Adaptive");
        if ("Adaptive".equals(theme)) {
            // 0x30 is UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so night mode yields Dark
            // and anything else yields White.
            theme = (context.getResources().getConfiguration().uiMode & 0x30) == 32 ? "Dark" : "White";
        }
        switch (theme) {
            case "White":
                return com.solnera.vradio.R.style.AppTheme;
            case "Classic":
                return com.solnera.vradio.R.style.AppTheme_Classic;
            // Reached for "Dark" and also for any unknown stored name.
            default:
                return com.solnera.vradio.R.style.ThemeOverlay_MyApp_Dark;
        }
    }
}
