/*
 * Handles a menu choice for one station row, using the adapter, anchor view, station and item it
 * was created with. Menu id 0 asks the owner's menuListener to show the station popup. Id 1 queues
 * a TaskRunnable for the item on the collection repository's worker handler. Any other id returns
 * false.
 */
package app.adapter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.N0_2;

import app.model.Chunk;
import app.model.Station2;
import app.playback.CollectionRepository;
import app.ui2.TaskRunnable;

public final class MenuClickListener implements N0_2 {
    public final GroupTitlesAdapter owner;
    public final View anchor;
    public final Station2 station;
    public final Chunk item;

    public MenuClickListener(GroupTitlesAdapter owner, View anchor, Station2 station, Chunk item) {
        this.owner = owner;
        this.anchor = anchor;
        this.station = station;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        GroupTitlesAdapter group = this.owner;
        Context context = this.anchor.getContext();
        // Starts true and is cleared only for an id other than 0 or 1, so both handled choices
        // return true.
        boolean changes = true;
        int itemId = menuItem.getItemId();
        if (itemId != 0) {
            if (itemId != 1) changes = false;
            else {
                CollectionRepository repository = CollectionRepository.getInstance(context);
                // The task is posted to workerHandler rather than run here, so this call returns
                // before the work is done.
                repository.workerHandler.post(new TaskRunnable(repository, item, context, 12));
            }
        } else {
            Station2 station = this.station;

            group.menuListener.showStationPopup(station, null);
        }
        return changes;
    }
}
