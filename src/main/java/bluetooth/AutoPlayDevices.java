/*
 * Answers whether a device address is on the auto-play list, loading that list from settings the
 * first time it is asked.
 */
package bluetooth;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import app.prefs.Prefs;

/**
 * The Bluetooth devices whose connection starts playback, kept as a comma-separated list of
 * addresses in "pref_key_auto_play_on_device_connection".
 */
public final class AutoPlayDevices {
    public static final HashSet<String> addresses = new HashSet<>();
    public static boolean loaded = false;

    /**
     * Synchronized on the class because the set and the loaded flag are shared statics. The list
     * is read only once, so later changes to the setting are not seen here.
     */
    public static synchronized boolean isAutoPlayDevice(Context context, String address) {
        if (!loaded) {
            String list = Prefs.get(context).prefs.getString("pref_key_auto_play_on_device_connection", "");
            // "A,B" gives {A, B}. Entries are kept exactly as written, without trimming, so
            // lookups must match that text.
            if (!TextUtils.isEmpty(list)) addresses.addAll(Arrays.asList(list.split(",")));
            loaded = true;
        }
        return addresses.contains(address);
    }
}
