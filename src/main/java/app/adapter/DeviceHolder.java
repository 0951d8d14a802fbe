/*
 * Caches the name, address, auto-play switch and details button views of one device row, which
 * DeviceTileAdapter fills in its mode 0.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.TextView;
import com.solnera.vradio.R;

import ui.Switch;

public final class DeviceHolder extends q0 {
    public final TextView nameText;
    public final TextView addressText;
    public final Switch connectSwitch;
    public final View detailsButton;

    public DeviceHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.text_input);
        this.addressText = view.findViewById(R.id.address_text);
        // Its checked-change listener is replaced on each bind and removed in DeviceTileAdapter.i.
        this.connectSwitch = view.findViewById(R.id.enabled_switch);
        this.detailsButton = view.findViewById(R.id.details_button);
    }
}
