/*
 * Hands out one shared DeviceProtectedPreferences over the main file, created lazily on the first
 * call with any context; every alias accessor returns that same object or its raw
 * SharedPreferences. Other files are opened through openPrefs, which picks the storage area. The
 * same class also sets the status bar icon style for the current night mode and lists the folders
 * where recordings are kept.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

import app.station.db.DeviceProtectedPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's preferences: the settings screens' file (package name + "_preferences") holds the
 * settings and the app state alike, in device-protected storage on API 24 and later; "misc" and
 * "data-usage" are opened by name.
 */
public final class Prefs {
    /**
     * Created once and kept for the life of the process; contexts passed to later calls of get are
     * ignored.
     */
    private static DeviceProtectedPreferences instance;
    public static SharedPreferences miscPrefs;
    public static SharedPreferences dataUsagePrefs;

    /**
     * synchronized so that two threads calling at once cannot build two wrappers over the file.
     */
    public static synchronized DeviceProtectedPreferences get(Context context) {
        if (instance == null) {
            // Example: a package named a.b gives the file "a.b_preferences".
            instance = new DeviceProtectedPreferences(openPrefs(context, context.getPackageName() + "_preferences"));
        }
        return instance;
    }

    public static SharedPreferences openPrefs(Context context, String name) {
        // The application context is used whenever there is one, so the preferences are not opened
        // through a short-lived activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 24) {
            // Device-protected storage can be read before the user first unlocks the device; a
            // file of the same name in normal storage is a separate file and is not read here.
            appContext = appContext.createDeviceProtectedStorageContext();
        }
        // Mode 0 is Context.MODE_PRIVATE.
        return appContext.getSharedPreferences(name, 0);
    }

    /**
     * Same as openPrefs, so both names open the file in the same storage area.
     */
    public static SharedPreferences open(Context context, String name) { return openPrefs(context, name); }

    // the callers name one accessor in several ways
    public static DeviceProtectedPreferences of(Context context) { return get(context); }
    /**
     * Each of these returns the singleton from get, so a change made through one is seen through
     * all the others.
     */
    public static DeviceProtectedPreferences from(Context context) { return get(context); }
    public static DeviceProtectedPreferences getInstance(Context context) { return get(context); }
    public static DeviceProtectedPreferences forContext(Context context) { return get(context); }
    public static DeviceProtectedPreferences settings(Context context) { return get(context); }
    public static DeviceProtectedPreferences state(Context context) { return get(context); }
    public static DeviceProtectedPreferences uiState(Context context) { return get(context); }
    public static DeviceProtectedPreferences appPrefs(Context context) { return get(context); }
    public static DeviceProtectedPreferences appSettings(Context context) { return get(context); }
    public static DeviceProtectedPreferences settingsPrefs(Context context) { return get(context); }
    public static DeviceProtectedPreferences getPrefs(Context context) { return get(context); }
    public static DeviceProtectedPreferences getState(Context context) { return get(context); }
    public static DeviceProtectedPreferences getSettings(Context context) { return get(context); }
    public static DeviceProtectedPreferences getDeviceProtected(Context context) { return get(context); }
    public static DeviceProtectedPreferences getDeviceProtectedPrefs(Context context) { return get(context); }
    public static DeviceProtectedPreferences store(Context context) { return get(context); }
    public static DeviceProtectedPreferences manager(Context context) { return get(context); }
    public static DeviceProtectedPreferences getPreferencesManager(Context context) { return get(context); }
    public static DeviceProtectedPreferences forEditor(Context context) { return get(context); }
    /**
     * These return the underlying SharedPreferences of that same singleton, not a separate file.
     */
    public static SharedPreferences defaultPrefs(Context context) { return get(context).prefs; }
    public static SharedPreferences getStationPreferences(Context context) { return get(context).prefs; }
    public static SharedPreferences stationPrefs(Context context) { return get(context).prefs; }
    public static SharedPreferences getWritablePrefs(Context context) { return get(context).prefs; }
    public static SharedPreferences getPreferences(Context context) { return get(context).prefs; }

    /**
     * Draws dark system bar icons on a light theme and light ones on a dark theme.
     */
    public static void applySystemBars(Context context, Window window, Configuration configuration) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions and a null window
        // return with nothing changed.
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Only the night bits of uiMode are compared, so other mode bits, such as the device type,
        // make no difference.
        boolean night = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar flag changes; every other visibility flag is read back and
        // written unchanged.
        flags = night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Both names forward to applySystemBars unchanged.
     */
    public static void applyConfiguration(Context context, Window window, Configuration configuration) { applySystemBars(context, window, configuration); }
    public static void applyWindowConfiguration(Context context, Window window, Configuration configuration) { applySystemBars(context, window, configuration); }

    /**
     * The recordings folders at the current path (relative, "/a/b"; null at the top): the app's
     * music folder on each storage volume (file roots) and the shared music folder (folder roots).
     */
    public static ArrayList storageDirs(Context context, String currentPath) {
        // The result is a new list: the app-specific folders first and the shared Music folder
        // last; none of them is checked to exist.
        ArrayList dirs = getFileRoots(context, currentPath);
        dirs.addAll(getFolderRoots(context, currentPath));
        return dirs;
    }

    public static ArrayList getFileRoots(Context context, String currentPath) {
        ArrayList dirs = new ArrayList();
        // getExternalFilesDirs returns a null entry for a volume that is not mounted, and that
        // entry is skipped here.
        for (File dir : context.getExternalFilesDirs(android.os.Environment.DIRECTORY_MUSIC)) {
            if (dir != null) {
                // new File(dir, "/a/b") joins the path under dir, giving dir/a/b; a null path
                // returns the volume's Music folder itself.
                dirs.add(currentPath == null ? dir : new File(dir, currentPath));
            }
        }
        return dirs;
    }

    public static ArrayList getFolderRoots(Context context, String currentPath) {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC);
        ArrayList dirs = new ArrayList();
        // Always exactly one entry, whatever the path.
        dirs.add(currentPath == null ? dir : new File(dir, currentPath));
        return dirs;
    }

    /**
     * All three names return the result of storageDirs.
     */
    public static ArrayList getStorageDirs(Context context, String currentPath) { return storageDirs(context, currentPath); }
    public static ArrayList getStorageDirectories(Context context, String currentPath) { return storageDirs(context, currentPath); }
    public static ArrayList getStorageRoots(Context context, String currentPath) { return storageDirs(context, currentPath); }
}
