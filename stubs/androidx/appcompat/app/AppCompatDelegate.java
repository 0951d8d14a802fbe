package androidx.appcompat.app;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;

import androidx.core.os.LocaleListCompat;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDelegate: setSupportActionBar sets the support action
 * bar. Its locale side: storeRefs holds the live delegates, defaultHolder the app locales asked for
 * before API 33, initialized says the framework's locales were synced; getContext is a delegate's
 * context.
 */
public abstract class AppCompatDelegate {
    public static final ArraySet<WeakReference<AppCompatDelegate>> storeRefs = new ArraySet<>();
    public static LocaleListCompat defaultHolder;
    public static volatile boolean initialized;

    public abstract Context getContext();

    public abstract void setSupportActionBar(Toolbar toolbar);

    public abstract AppCompatDelegateImpl.ActionBarDrawableToggleImpl getDrawerToggleDelegate();
}
