package locale;

import android.os.LocaleList;

/** Stand-in for androidx.core.os.LocaleListCompat: locales is the list it holds. */
public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListWrapper locales;

    public LocaleListHolder(LocaleListWrapper locales) {
        this.locales = locales;
    }
}
