/*
 * Adapts the station picker's callbacks to adding favourites. A selected station goes to
 * StationRepository.addToFavorites with the folder path given at construction, and long clicks and
 * removals are ignored.
 */
package app.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ItemToggleListener;
import app.model.Station2;
import app.playback.StationRepository;

/** The station picker's answer when it adds to the favourites: the picked station goes into the folder of the path. */
public final class FolderItemSource implements ItemToggleListener {
    public final Context context;
    /**
     * Kept as given, with no copy, so changes the owner makes to the list show up in later
     * additions.
     */
    public final List path;

    public FolderItemSource(Context context, List path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public final void onStationSelected(Station2 station, ArrayList list) {
        // The list argument is not used; only the station and the stored path matter.
        StationRepository.getInstance(context).addToFavorites(context, station, path);
    }

    @Override
    public final void onStationLongClick(Station2 station, ArrayList list, boolean favoriteMode) {
    }

    @Override
    public final void onStationRemoved(Station2 station) {
    }
}
