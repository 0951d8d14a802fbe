package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;

import ui.Switch;

/**
 * Holds name, address, auto-play switch and details button for one Bluetooth device row.
 */
public final class DeviceHolder extends q0 {
    public final TextView nameText;
    public final TextView addressText;
    public final Switch connectSwitch;
    public final View detailsButton;

    public DeviceHolder(View view) {
        super(view);
        this.nameText = view.findViewById(2131296885);
        this.addressText = view.findViewById(2131296363);
        this.connectSwitch = view.findViewById(2131296626);
        this.detailsButton = view.findViewById(2131296627);
    }
}
