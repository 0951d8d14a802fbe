/*
 * Backs two different lists, picked by the constructor used: mode 0 shows a given list of
 * BluetoothDevice entries with an auto-play switch each, mode 1 shows four shortcut tiles with an
 * on/off toggle each. a, g, h and i all branch on mode, so holders, entries and layouts always
 * match it. Shortcut order and flags come from the npShortcutsArray preference as type,enabled
 * pairs, and serialize produces that same format.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import ui.Switch;
import ui.TileView;
import bluetooth.AutoPlayDevices;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.ui.CheckChangeListener;
import app.ui.ActionClickListener;

public final class DeviceTileAdapter extends O_2 {
    public final ArrayList entries;
    public final int mode;
    /**
     * Only set by the device-list constructor; mode 1 inflates from the parent's context instead
     * and never reads it.
     */
    public Object context;

    public DeviceTileAdapter(Context context) {
        this.mode = 1;
        DeviceProtectedPreferences prefs = Prefs.get(context);
        String[] shortcuts = prefs.prefs.getString("npShortcutsArray", "").split(",");
        ArrayList parsed = new ArrayList(4);
        // Pairs are read two at a time; a bad number, or an odd last element whose partner index
        // is out of bounds, throws and that pair is skipped. An empty preference splits into one
        // empty string, which fails parseInt and leaves parsed empty. Boolean.parseBoolean never
        // throws: any text but "true" (ignoring case) gives false.
        for (int i = 0; i < shortcuts.length; i += 2) {
            try {
                parsed.add(new OptionType(Integer.parseInt(shortcuts[i]), Boolean.parseBoolean(shortcuts[i + 1])));
            } catch (Exception ignored) {
            }
        }
        // stored shortcuts are only used when all four types are present, else the default order applies
        if (parsed.size() != 4) {
            parsed.clear();
            for (int i = 0; i < 4; i++) {
                parsed.add(new OptionType(i, true));
            }
            this.entries = parsed;
            return;
        }
        // Size four alone is not enough: each type 0 to 3 must occur, so duplicates such as types
        // 0,0,1,2 also fall back to the default order with every shortcut enabled.
        for (int i = 0; i < 4; i++) {
            final int index = i;
            boolean found = false;
            Iterator<OptionType> iterator = parsed.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().type == index) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                parsed.clear();
                for (int i2 = 0; i2 < 4; i2++) {
                    parsed.add(new OptionType(i2, true));
                }
                this.entries = parsed;
                return;
            }
        }
        this.entries = parsed;
    }

    public DeviceTileAdapter(Context context, ArrayList deviceList) {
        this.mode = 0;
        // entries refers to the caller's list itself, not a copy.
        this.entries = deviceList;
        this.context = context;
    }

    @Override
    public final int a() {
        switch (this.mode) {
            case 0:
                return this.entries.size();
            default:
                return this.entries.size();
        }
    }

    @Override
    public final void g(q0 holder, final int position) {
        switch (this.mode) {
            case 0: {
                DeviceHolder deviceHolder = (DeviceHolder) holder;
                BluetoothDevice device = (BluetoothDevice) this.entries.get(position);
                String deviceName = device.getName();
                deviceHolder.nameText.setText(deviceName);
                String deviceAddress = device.getAddress();
                deviceHolder.addressText.setText(deviceAddress);
                boolean connected = AutoPlayDevices.isAutoPlayDevice((Context) this.context, device.getAddress());
                Switch connectSwitch = deviceHolder.connectSwitch;
                // The stored auto-play state is applied before this device's listener is attached,
                // so this setChecked cannot reach the new listener.
                connectSwitch.setChecked(connected);
                connectSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 5, device));
                deviceHolder.detailsButton.setOnClickListener(new ActionClickListener(deviceHolder, 23));
                break;
            }
            default: {
                TileViewHolder tileHolder = (TileViewHolder) holder;
                OptionType option = (OptionType) this.entries.get(position);
                int labelRes = option.labelRes;
                TileView tile = tileHolder.tile;
                tile.setText(labelRes);
                tile.setTextLines(2);
                int iconRes = option.iconRes;
                tile.setIcon(iconRes);
                tile.setOnTouchListener(new RowTouchListener(this, tileHolder, 0));
                boolean enabled = option.enabled;
                Switch toggle = tileHolder.toggle;
                toggle.setChecked(enabled);
                // The listener receives the OptionType itself, the same object serialize later
                // reads.
                toggle.setOnCheckedChangeListener(new CheckChangeListener(this, 7, option));
                break;
            }
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                Context context = (Context) this.context;
                LayoutInflater inflater = LayoutInflater.from(context);
                View deviceView = inflater.inflate(R.layout.ready_tracks_app_notification, parent, false);
                return new DeviceHolder(deviceView);
            }
            default: {
                return new TileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_action_bar_title_item, parent, false));
            }
        }
    }

    /**
     * Detaches the switch listener that g installed, for whichever mode is active.
     */
    @Override
    public final void i(q0 holder) {
        switch (this.mode) {
            case 0: {
                DeviceHolder deviceHolder = (DeviceHolder) holder;
                deviceHolder.connectSwitch.setOnCheckedChangeListener(null);
                break;
            }
            default: {
                TileViewHolder tileHolder = (TileViewHolder) holder;
                tileHolder.toggle.setOnCheckedChangeListener(null);
                break;
            }
        }
    }

    /**
     * Emits type,enabled, for each entry in list order with a trailing comma, e.g.
     * "2,true,0,false,1,true,3,true,"; String.split drops the trailing empty piece, so the
     * constructor reads back the same four pairs.
     */
    public String serialize() {
        StringBuilder shortcutsArray = new StringBuilder();
        for (OptionType entry : (ArrayList<OptionType>) this.entries) {
            shortcutsArray.append(entry.type).append(",").append(entry.enabled).append(",");
        }
        return shortcutsArray.toString();
    }
}
