/*
 * Holds the views of one schedule row, looked up by id once when the row is inflated so that each
 * bind can reuse them. row receives the click and long-click listeners, and toggle is the enable
 * switch.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.Switch;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View row;
    public final ImageView icon;
    public final ImageView avatar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final Switch toggle;
    public final View actionButton;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // row is looked up by the id d_res. The other fields are cast to their widget types, so a
        // view of another type under that id throws ClassCastException here.
        this.row = itemView.findViewById(R.id.d_res);
        this.icon = (ImageView) itemView.findViewById(R.id.itemIconView);
        this.avatar = (ImageView) itemView.findViewById(R.id.stationAvatarView);
        this.titleText = (TextView) itemView.findViewById(R.id.stationTitleText);
        this.subtitleText = (TextView) itemView.findViewById(R.id.scheduleText);
        this.detailText = (TextView) itemView.findViewById(R.id.daysText);
        this.toggle = (Switch) itemView.findViewById(R.id.enableSwitch);
        this.actionButton = itemView.findViewById(R.id.actionButton);
    }
}
