package locale;

import android.os.LocaleList;

/** Stand-in for androidx.core.os.LocaleListPlatformWrapper: a framework LocaleList. */
public final class LocaleListWrapper {
    private final LocaleList list;

    public LocaleListWrapper(LocaleList list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
