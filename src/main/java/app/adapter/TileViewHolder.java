/*
 * Holds the TileView and Switch of one tile row, found by the ids button and toggleView once, when
 * the holder is created.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import ui.Switch;
import ui.TileView;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public final TileView tile;
    public final Switch toggle;

    public TileViewHolder(View itemView) {
        super(itemView);
        this.tile = (TileView) itemView.findViewById(R.id.button);
        this.toggle = (Switch) itemView.findViewById(R.id.toggleView);
    }
}
