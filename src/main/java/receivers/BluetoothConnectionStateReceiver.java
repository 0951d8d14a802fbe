/*
 * When a Bluetooth device connects and its address is on the auto-play list, the last stored
 * station starts playing and the media session notification is updated, unless playback is being
 * cast.
 */
package receivers;

import media.MediaSessionHolder;

import bluetooth.AutoPlayDevices;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.playback.StationPlayer;

import app.model.Station2;

public final class BluetoothConnectionStateReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("MissingPermission")
    public final void onReceive(Context context, Intent intent) {
        String action = (intent == null)? null: intent.getAction();
        // All other broadcasts, and a null intent, are ignored.
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) return;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) return;

        String address = device.getAddress();
        if (!AutoPlayDevices.isAutoPlayDevice(context, address)) return;
        // Nothing starts while casting, so the remote playback is not taken over by local audio.
        if (StationPlayer.isCasting()) return;

        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;
        if (station == null) return;

        StationPlayer.playStation(context, station, null,
                1,
                false, false
        );
        MediaSessionHolder.notifyStation(16001,
                context, station, false);
    }
}
