/*
 * Runs one of several startup jobs on whatever thread executes it, chosen by the integer mode
 * given at construction. Mode 0 starts a mode 1 task on a fresh single-thread executor, and that
 * task writes the app profile through ProfileInstaller. Mode 2 carries stored app locales over to
 * the system locale service once per install. Mode 3 refreshes the sync summary in registered
 * settings fragments. Mode 4 reloads player preferences and notifies repository listeners. Any
 * other mode notifies pending sync callbacks. The jobs work on static collections and flags held
 * by other classes, so they see whatever was registered when run() is called.
 */
package app.tasks;

import app.ui2.SettingsFragment;

import app.prefs.Prefs;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppLocalesStorageHelper;
import androidx.preference.Preference;
import androidx.profileinstaller.ProfileInstaller;

import androidx.appcompat.app.AppCompatDelegate;
import app.playback.handler.LocaleManagerHelper;
import app.playback.handler.LocaleTagParser;

import app.playback.listener.DataRefreshListener;
import app.service.ServiceCallback;

import app.playback.AccountHelper;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.StationSync;

import androidx.collection.ArraySet;

import androidx.core.os.LocaleListCompat;
import androidx.core.os.LocaleListPlatformWrapper;

import work.DelayedTask;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.solnera.vradio.R;

public final class StartupTask implements Runnable {
    public final Context context;
    /**
     * Selects the job in run(); values outside 0 to 4, including negatives, fall to the default
     * branch.
     */
    public final int mode;

    public StartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {

        final var appContext = context;

        switch (mode) {

            case 0:
                syncFirstStart(appContext);
                break;
            case 1:
                ProfileInstaller.writeProfile(appContext, new DelayedTask(1), ProfileInstaller.executor, false);
                break;
            case 2:
                this.applyAppLocales(appContext);
                break;
            case 3:
                searchDialogs(appContext);
                break;
            case 4:
                loadPrefsChange(appContext);
                break;
            default:
                finishPendingSyncs(appContext);
        }
    }

    private static void syncFirstStart(Context context) {
        // With zero core threads and an unbounded queue, the task is queued and a single worker is
        // started for it; with a zero keep-alive that worker ends as soon as the queue is empty,
        // so no thread stays behind.
        var executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        var task = new StartupTask(context, 1);
        executor.execute(task);
    }

    private void searchDialogs(Context context) {
        // Every element of AccountHelper.callbacks is cast to SettingsFragment, so anything else
        // in that collection throws ClassCastException.
        Iterator iterator = AccountHelper.callbacks.iterator();

        while (iterator.hasNext()) {
            // The found preference is used without a null check, so each registered fragment must
            // contain the pref_key_sync preference.
            Preference preference = ((SettingsFragment) iterator.next()).findPreference("pref_key_sync");
            // An account counts as present when the key "oaat" exists in prefs; its stored
            // accountEmail is then shown, which can be null if that key is absent, otherwise the
            // default storage string is shown.
            boolean hasAccount = Prefs.getPrefs(context).prefs.contains("oaat");
            String text;
            if (hasAccount) {
                text = Prefs.getPrefs(context).prefs.getString("accountEmail", null);
            } else {
                text = preference.mContext.getString(R.string.storage_default);
            }

            preference.v(text);
        }

    }

    /**
     * Calls onSyncStatusChanged with this task's context on each pending callback in iteration
     * order; the collection is read, not cleared.
     */
    private void finishPendingSyncs(Context context) {
        Iterator iterator = StationSync.pendingSyncs.iterator();

        while (iterator.hasNext()) {
            ServiceCallback callback = (ServiceCallback) iterator.next();
            callback.onSyncStatusChanged(context);
        }

    }

    /**
     * Clears the player's loaded flag before reloading preferences, then obtains the repository
     * instance (its return value is unused) before calling onRefresh on each registered listener.
     */
    private void loadPrefsChange(Context context) {
        StationPlayer.prefsLoaded = false;
        StationPlayer.loadPreferences(context);
        StationRepository.getInstance(context);
        Iterator iterator = StationRepository.listeners.iterator();

        while (iterator.hasNext()) {
            final var listener = ((DataRefreshListener) iterator.next());
            listener.onRefresh();
        }

    }

    /**
     * On API 33 and above, runs once per component state: while the metadata holder component is
     * not in state 1 (enabled), it reads the app locales from the system, copies locales from
     * AppCompat storage if the system has none, then enables the component so later runs skip the
     * block.
     */
    private void applyAppLocales(Context context) {
        Context appContext = context;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            ComponentName name = new ComponentName(appContext, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            if (appContext.getPackageManager().getComponentEnabledSetting(name) != 1) {
                LocaleListCompat supportedLocales;
                if (sdkInt >= 33) {
                    // Take the locale service from the first live delegate that still has a context
                    Object localeManager = null;
                    ArraySet value = AppCompatDelegate.storeRefs;
                    ArraySet.ElementIterator iterator = new ArraySet.ElementIterator(value);

                    // Entries whose delegate has been garbage collected are skipped; the loop stops
                    // at the first delegate with a usable context.
                    while (iterator.hasNext()) {
                        AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                        if (delegate == null) {
                            continue;
                        }
                        Context resCtx = delegate.getContext();
                        if (resCtx != null) {
                            localeManager = resCtx.getSystemService("locale");
                            break;
                        }
                    }

                    if (localeManager != null) {
                        LocaleList localeList = LocaleManagerHelper.getLocales(localeManager);
                        supportedLocales = new LocaleListCompat(new LocaleListPlatformWrapper(localeList));
                    } else {
                        supportedLocales = LocaleListCompat.EMPTY;
                    }
                } else {
                    supportedLocales = AppCompatDelegate.defaultHolder;
                    if (supportedLocales == null) {
                        supportedLocales = LocaleListCompat.EMPTY;
                    }
                }

                // Stored locales are only pushed when the system reports none, so locales already
                // set at system level are never overwritten.
                if (supportedLocales.locales.isEmpty()) {
                    String pref = AppLocalesStorageHelper.readLocales(appContext);
                    Object systemService = appContext.getSystemService("locale");
                    if (systemService != null) {
                        LocaleManagerHelper.setApplicationLocales(systemService, LocaleTagParser.parse(pref));
                    }
                }

                // Flags value 1 is DONT_KILL_APP; for example, on a first launch on API 34 the
                // state is not 1, migration runs and the state becomes 1, and the next launch
                // skips straight to the flag below.
                appContext.getPackageManager().setComponentEnabledSetting(name, 1, 1);
            }
        }

        // Set on every API level, including below 33 where nothing else in this method runs.
        AppCompatDelegate.initialized = true;
        return;
    }
}
