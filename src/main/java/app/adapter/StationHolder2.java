/*
 * Caches one alarm row's views for StationAdapter: an icon resized per alarm mode, a station logo
 * shown only for modes 0 and 1, title, time and repeat-day texts, an enabled switch, an info
 * button, and the row view that takes the click and long-click listeners.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.RoundedImageView;
import ui.Switch;

public final class StationHolder2 extends q0 {
    public final ImageView icon;
    public final RoundedImageView logo;
    public final TextView nameText;
    public final Switch enabledSwitch;
    public final View infoButton;
    public final TextView timeText;
    public final TextView frequencyText;
    public final View row;

    public StationHolder2(View view) {
        super(view);
        this.row = view.findViewById(R.id.li_main);
        this.icon = view.findViewById(R.id.li_icon);
        this.logo = view.findViewById(R.id.station_logo);
        this.nameText = view.findViewById(R.id.ts_title);
        this.timeText = view.findViewById(R.id.dt_time);
        this.frequencyText = view.findViewById(R.id.dt_date);
        this.enabledSwitch = view.findViewById(R.id.li_switch);
        this.infoButton = view.findViewById(R.id.li_button);
    }
}
