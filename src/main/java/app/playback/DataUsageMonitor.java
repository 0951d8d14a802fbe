/*
 * Samples the app's total traffic counters and charges each increase to the network type held in
 * networkType at that moment, which another part of the program keeps up to date. run loops on its
 * own thread. The getters read the totals under lock, so they may be called from any thread. The
 * totals start from the saved preferences and are saved again whenever they grow.
 */
package app.playback;

import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Process;

import java.util.ArrayList;

import app.prefs.Prefs;
import com.solnera.vradio.PlaybackService;

/**
 * Counts the app's network traffic by the kind of network it went over (Wi-Fi, mobile,
 * Ethernet; the kind comes from network.NetworkType), every 10 s on its own thread, keeps the
 * totals in the "data-usage" preferences and sends them to the clients.
 */
public final class DataUsageMonitor implements Runnable {

    public static final ArrayList<Object> registry = new ArrayList<>();

    public final PlaybackService service;
    /**
     * Per-app counters are keyed by this process's uid.
     */
    public final int uid = Process.myUid();
    public final Object lock = new Object();
    public volatile boolean running = true;
    /** ConnectivityManager type of the current network: 1 Wi-Fi, 0 mobile, 9 Ethernet, -1 none. */
    public volatile int networkType = -1;
    public long lastTotalBytes;
    public long lastResetTime;
    public long wifiBytes, mobileBytes, ethernetBytes;

    public DataUsageMonitor(PlaybackService service) {
        this.service = service;
        if (Prefs.dataUsagePrefs == null) Prefs.dataUsagePrefs = Prefs.openPrefs(service, "data-usage");
        SharedPreferences prefs = Prefs.dataUsagePrefs;
        wifiBytes = prefs.getLong("WifiBytes", 0);
        mobileBytes = prefs.getLong("MobileBytes", 0);
        ethernetBytes = prefs.getLong("EthernetBytes", 0);
        lastResetTime = prefs.getLong("LastResetTime", System.currentTimeMillis());
        // Sets the baseline, so traffic from before the monitor started is not charged to any
        // network.
        lastTotalBytes = totalBytes();
    }

    public final long totalBytes() {
        // TrafficStats reports a negative value when a counter is unsupported; clamping makes such
        // a counter count as 0.
        return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
    }

    public final long getWifiBytes() {
        synchronized (lock) {
            return wifiBytes;
        }
    }

    public final long getMobileBytes() {
        synchronized (lock) {
            return mobileBytes;
        }
    }

    public final long getEthernetBytes() {
        synchronized (lock) {
            return ethernetBytes;
        }
    }

    /** Adds the traffic since the last count to the current network's total. */
    public final void count() {
        long total = totalBytes();
        // Example: a baseline of 1,000,000 and a new total of 1,250,000 give a delta of 250,000,
        // which is added to wifiBytes when networkType is 1.
        long delta = total - lastTotalBytes;
        lastTotalBytes = total;
        // The baseline moves even when the delta is zero or negative, such as after the counters
        // restart, so later samples measure from the new value.
        if (delta <= 0) return;
        synchronized (lock) {
            if (networkType == 1) wifiBytes += delta;
            else if (networkType == 0) mobileBytes += delta;
            else if (networkType == 9) ethernetBytes += delta;
            else return;
            Prefs.dataUsagePrefs.edit().putLong("WifiBytes", wifiBytes).putLong("MobileBytes", mobileBytes)
                    .putLong("EthernetBytes", ethernetBytes).putLong("LastResetTime", lastResetTime).apply();
            service.sendDataUsage(wifiBytes, mobileBytes, ethernetBytes, lastResetTime);
        }
    }

    @Override
    public final void run() {
        while (running) {
            count();
            try {
                // An interrupt ends the loop at once; setting running to false ends it after the
                // current sleep.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
