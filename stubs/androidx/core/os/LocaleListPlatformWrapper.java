package androidx.core.os;

import android.os.LocaleList;

/** Stand-in for androidx.core.os.LocaleListPlatformWrapper: a framework LocaleList. */
public final class LocaleListPlatformWrapper {
    private final LocaleList list;

    public LocaleListPlatformWrapper(LocaleList list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
