/*
 * Sends ACL-connected broadcasts for two Bluetooth addresses and checks which one makes the app
 * start a service. The statics that hold loaded preferences, the current station and the chosen
 * addresses are reset first, so the values written to the preferences here are read afresh. After
 * that, an address that is not listed must start nothing, and the listed one must start a play
 * command.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.StationPlayer;
import app.prefs.Prefs;
import bluetooth.AutoPlayDevices;

/** A chosen Bluetooth device connecting plays the last station; any other device does nothing. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothAutoPlayTest {
    final Application app = RuntimeEnvironment.getApplication();

    Intent connected(String address) {
        // getRemoteDevice builds a device object for any well-formed address; no pairing is
        // involved.
        BluetoothDevice device = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter().getRemoteDevice(address);
        Intent intent = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).setPackage(app.getPackageName())
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // The package is set so the implicit broadcast reaches this app's receiver.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next recorded service start, or null if the broadcast started none.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void onlyAChosenDevicePlaysTheLastStation() {
        // a fresh process: nothing loaded yet (earlier tests ran in this JVM)
        StationPlayer.prefsLoaded = AutoPlayDevices.loaded = false;
        StationPlayer.currentStation = null;
        AutoPlayDevices.addresses.clear();
        // station 1 of the bundled catalogue was the last one played
        Prefs.get(app).prefs.edit().putInt("activeStationId", 1)
                .putString("pref_key_auto_play_on_device_connection", "00:11:22:33:44:55").commit();

        // An address that is not in the preference must start no service.
        assertNull(connected("66:77:88:99:AA:BB"));

        Intent started = connected("00:11:22:33:44:55");
        assertNotNull(started);
        // The earlier call left no start behind, so this start comes from the chosen device's
        // broadcast.
        assertEquals(1, started.getIntExtra("command", 0));
        assertEquals(16001, started.getIntExtra("src", 0));
    }
}
