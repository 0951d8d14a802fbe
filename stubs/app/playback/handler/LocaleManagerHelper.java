package app.playback.handler;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Stand-in for AppCompatDelegate.Api33Impl: the platform's per-app locales (API 33+). */
public final class LocaleManagerHelper {
    private LocaleManagerHelper() {
    }

    public static LocaleList getLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
