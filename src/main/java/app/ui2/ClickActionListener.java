/*
 * Click listener for BluetoothFragment whose mode picks the action: 0 passes an intent for the
 * system Bluetooth settings screen to C0, 1 passes the BLUETOOTH_CONNECT permission to the owner's
 * permissionLauncher, and any other value calls E0(false, false).
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final BluetoothFragment owner;

    public ClickActionListener(BluetoothFragment bluetoothFragment, int i) {
        this.mode = i;
        this.owner = bluetoothFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.fragment.app.w_2 fragment = this.owner;
                Intent intent = new Intent();
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                fragment.C0(intent);
                return;
            case 1:
                this.owner.permissionLauncher.a("android.permission.BLUETOOTH_CONNECT");
                return;
            default:
                this.owner.E0(false, false);
                return;
        }
    }
}
