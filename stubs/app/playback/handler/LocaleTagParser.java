package app.playback.handler;

import android.os.LocaleList;

/** Stand-in for the language-tag parsing of androidx.core.os.LocaleListCompat.forLanguageTags. */
public final class LocaleTagParser {
    private LocaleTagParser() {
    }

    public static LocaleList parse(String tags) {
        return tags == null || tags.isEmpty() ? LocaleList.getEmptyLocaleList() : LocaleList.forLanguageTags(tags);
    }
}
