/*
 * Holds static chart state shared between the loaders and the open chart screens, and decides
 * whether the network may be used. clearAll walks the registered screens and has each one load its
 * pages again after data arrives.
 */
package app.playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.prefs.Prefs;
import app.ui2.PopularFragment;

/**
 * The popular-stations charts per country: the three lists loaded (pending), each country's load
 * state (pendingById: 0 not asked, 1 loading, 2 loaded, -1 failed) and the open chart screens.
 * All of it is read and written under lock.
 */
public final class BillingSupport {
    public static final Object lock = new Object();
    public static final HashMap<String, List<List<StationInfo>>> pending = new HashMap<>();
    public static final HashMap<String, Byte> pendingById = new HashMap<>();
    public static final ArrayList<PopularFragment> workers = new ArrayList<>(2);

    /** Whether the network may be used now: always, or only off mobile data if the user chose so. */
    public static boolean isNetworkAllowed(Context context) {
        // The preference defaults to true, so without a stored choice the network is always
        // allowed.
        if (Prefs.get(context).preferences.getBoolean("pref_key_use_mobile_data", true)) return true;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Refused only when the active network is a connected mobile one; having no active network
        // counts as allowed.
        return !(info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /** After a load: every open chart screen redraws its three pages. */
    public static void clearAll() {
        // The lock is held while the screens reload, so the list can't change during the loop.
        synchronized (lock) {
            for (PopularFragment fragment : workers) {
                fragment.loadPage(0);
                fragment.loadPage(1);
                fragment.loadPage(2);
            }
        }
    }
}
