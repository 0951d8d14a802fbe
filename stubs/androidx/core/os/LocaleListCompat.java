package androidx.core.os;

import android.os.LocaleList;

/** Stand-in for androidx.core.os.LocaleListCompat: locales is the list it holds. */
public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListPlatformWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListPlatformWrapper locales;

    public LocaleListCompat(LocaleListPlatformWrapper locales) {
        this.locales = locales;
    }
}
