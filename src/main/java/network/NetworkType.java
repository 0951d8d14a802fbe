/*
 * Keeps the data usage monitor's current network type in step with connectivity broadcasts.
 * Traffic so far is counted before the type changes, so each byte is charged to the network it
 * actually used.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.playback.DataUsageMonitor;
import com.solnera.vradio.PlaybackService;

/**
 * On each connectivity change, counts the traffic so far against the network it went over and
 * notes the new network's kind.
 */
public final class NetworkType extends BroadcastReceiver {

    public final PlaybackService service;
    public final DataUsageMonitor monitor;

    public NetworkType(PlaybackService service, DataUsageMonitor monitor) {
        this.service = service;
        this.monitor = monitor;
        // Called at construction so networkType is set before the first broadcast arrives.
        update();
    }

    public final void update() {
        // Must come before networkType is updated; the other order would charge earlier traffic to
        // the new network.
        monitor.count();
        NetworkInfo info = ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // -1 when there is no active network or it is not connected; otherwise it is the
        // ConnectivityManager type constant of that network.
        monitor.networkType = info == null || !info.isConnected() ? -1 : info.getType();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        update();
    }
}
