/*
 * Shows paired Bluetooth devices in a dialog, or a message and action explaining why it cannot.
 * updateBluetoothView picks one of four states: no adapter, missing connect permission, adapter
 * on, or adapter off. It then sets the list, explanation and action visibilities from that state.
 * An ActionReceiver registered for adapter state broadcasts is created when the view is built and
 * unregistered in k0.
 */
package app.ui2;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeviceTileAdapter;
import app.ui.BufferedInput;
import ui.documents.DefaultContract;
import app.receiver.ActionReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The dialog comes from SettingsDialog with kind 0, which insets its background by the action bar
 * height.
 */
public final class BluetoothFragment extends androidx.fragment.app.p_2 {
    /**
     * Non-null only between view creation and k0, where it is unregistered and cleared.
     */
    public ActionReceiver receiver;

    public BluetoothFragment() {
        // Made in the constructor, so the launcher exists before any view or click listener refers
        // to it.
        this.permissionLauncher = (androidx.fragment.app.q_2) u0(new BufferedInput(this, 1), new DefaultContract(5));
        receiver = null;
    }

    @Override
    public final Dialog F0(Bundle savedInstanceState) {
        // Kind 0 selects the Bluetooth branch of SettingsDialog.
        return new SettingsDialog(this, w0(), p0, 0);
    }

    /**
     * Safe to call again on an existing view: every branch rewrites the texts and visibilities it
     * uses. A null view is ignored.
     */
    public final void updateBluetoothView(View v) {
        if (v == null) return;

        Context context = v.getContext();
        View om = v.findViewById(R.id.favorite_devices_text);
        TextView oat = v.findViewById(R.id.favorite_devices_action_text);
        TextView oan = v.findViewById(R.id.favorite_devices_explanation_text);
        RecyclerView theRecyclerView = v.findViewById(R.id.favorite_devices);
        boolean isListEnabled = false;
        boolean isUiEnabled = true;

        // No adapter leaves isUiEnabled true, so only the hardware message shows. From API 31 a
        // result other than 0 (granted) for BLUETOOTH_CONNECT shows a permission message with an
        // action, and no device list is read.
        BluetoothAdapter adapt = BluetoothAdapter.getDefaultAdapter();
        if (adapt == null) {
            oan.setText(R.string.bluetooth_hardware);
        } else if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0) {
            oan.setText(R.string.permission_required);
            oat.setText(R.string.permission_required_action);
            oat.setOnClickListener(new ClickActionListener(this, 1));
            isUiEnabled = false;
        } else if (adapt.isEnabled()) {
            oan.setText(R.string.bluetooth_select_a_device);
            // The list is shown only when at least one bonded device exists. With none, the
            // select-a-device explanation stays visible.
            Set<BluetoothDevice> pairedDevices = adapt.getBondedDevices();
            isListEnabled = !pairedDevices.isEmpty();

            ArrayList<BluetoothDevice> deviceList = new ArrayList<>(pairedDevices);

            DeviceTileAdapter adapter = new DeviceTileAdapter(
                    context,
                    deviceList
            );

            // The argument 1 is passed straight to this LinearLayoutManager constructor.
            theRecyclerView.setLayoutManager(new LinearLayoutManager(1));
            theRecyclerView.setAdapter(adapter);
        } else {
            oan.setText(R.string.bluetooth_is_turned_off);
            oat.setText(R.string.bluetooth_turn_on);
            oat.setOnClickListener(new ClickActionListener(this, 0));
            isUiEnabled = false;
        }

        // The list and the two texts are mutually exclusive. The action text appears only in the
        // permission and turned-off states.
        theRecyclerView.setVisibility(isListEnabled ? View.VISIBLE : View.GONE);
        om.setVisibility(isListEnabled ? View.GONE : View.VISIBLE);
        oan.setVisibility(isListEnabled ? View.GONE : View.VISIBLE);
        oat.setVisibility(isUiEnabled ? View.GONE : View.VISIBLE);
        TextView favoritesButton = v.findViewById(R.id.popup_apply);
        // The popup_apply button is wired in every state, with kind 2.
        favoritesButton.setOnClickListener(new ClickActionListener(this, 2));
    }

    @Override
    public final void i0(Bundle bundle) {
        super.i0(bundle);
        // E0 is called with false, false only when a saved bundle is present.
        if (bundle != null) E0(false, false);
    }

    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout is filled before the receiver is registered, so the first state comes from
        // updateBluetoothView.
        View view = inflater.inflate(R.layout.favorite_devices, container);
        updateBluetoothView(view);

        receiver = new ActionReceiver(this);

        // Registered on the view's context for adapter state changes only.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        view.getContext().registerReceiver(receiver, filter);

        return view;
    }

    public final androidx.fragment.app.q_2 permissionLauncher;

    @Override
    public final void k0() {
        super.k0();
        // The null check stops a second unregister, which would throw for a receiver that is no
        // longer registered.
        if (receiver != null) {
            S().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
