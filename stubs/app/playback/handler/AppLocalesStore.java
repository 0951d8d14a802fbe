package app.playback.handler;

import android.content.Context;

import collection.WeakRefList;

import locale.LocaleListHolder;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDelegate's locale side: storeRefs holds the live
 * delegates, defaultHolder the app locales asked for before API 33, initialized says the
 * framework's locales were synced; getContext is a delegate's context.
 */
public abstract class AppLocalesStore {
    public static final WeakRefList storeRefs = new WeakRefList();
    public static LocaleListHolder defaultHolder;
    public static volatile boolean initialized;

    public abstract Context getContext();
}
