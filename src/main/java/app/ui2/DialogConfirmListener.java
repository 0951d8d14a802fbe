/*
 * Runs the confirmed action of a destructive dialog, chosen by a kind code. Kind 0 wipes either
 * the favorites, or every user station plus all preferences, for an ItemListFragment. Kind 1
 * queues clearing of the titles collection, and any other kind queues a TaskRunnable for one
 * TimedRecord.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;

import com.solnera.vradio.MainActivity;

import app.prefs.Prefs;
import app.model.Station2;
import app.model.TimedRecord;
import app.playback.ClearCollectionTask;
import app.playback.CollectionRepository;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.handler.DialogView;
import app.playback2.Screen;

import java.util.Iterator;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * The target's type must match kind: ItemListFragment for 0, TitlesCollectionFragment for 1,
     * TimedRecord otherwise; a mismatch throws ClassCastException.
     */
    public final Object target;

    public DialogConfirmListener(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind){
            case 0: {
                ItemListFragment fragment = (ItemListFragment)this.target;
                Context context = ((DialogView)dialog).getContext();

                if (fragment.fragmentType == Screen.Favorites){

                    StationRepository repo = StationRepository.getInstance(context);
                    repo.favorites.children.clear();
                    repo.saveFavorites(context, true);
                }
                else {
                    StationPlayer.loadPreferences(context);
                    Station2 current = StationPlayer.currentStation;
                    // When the current station has a negative id (the kind ClickHandler offers for
                    // editing), startPlayback is called with a null station before the user
                    // stations are deleted.
                    if (current != null && current.stationId < 0) {
                        ((MainActivity)fragment.Q()).startPlayback(null, null, 0, true, true, false, false, 162);
                    }

                    StationRepository repo = StationRepository.getInstance(context);
                    Iterator iterator = repo.userStations.collectValues().iterator();
                    while (iterator.hasNext()) {
                        repo.deleteUserStation(context, (Integer) iterator.next(), false, null);
                    }
                    // After each id has been deleted, the container and the station cache are
                    // emptied, both lists are saved, and then every key in the Prefs preferences
                    // is removed.
                    repo.userStations.children.clear();
                    repo.stationCache.clear();
                    repo.saveFavorites(context, true);
                    repo.saveUserStations(context, true);
                    Prefs.getPreferences(context).edit().clear().apply();
                }
                // Both branches clear the fragment's path and positions, so its navigation state
                // starts over.
                fragment.path.clear();
                fragment.positions.clear();
                return;
            }
            case 1: {
                TitlesCollectionFragment fragment = (TitlesCollectionFragment)this.target;
                Context context = ((DialogView)dialog).getContext();

                CollectionRepository repo = CollectionRepository.getInstance(context);

                // Clearing runs later on the repository's worker handler, while the fragment's
                // in-memory lists are emptied at once.
                repo.workerHandler.post(new ClearCollectionTask(repo, context, 0));
                fragment.pendingItems.clear();
                fragment.history.clear();
                return;
            }
            default: {
                Context context = ((DialogView)dialog).getContext();
                CollectionRepository repo = CollectionRepository.getInstance(context);

                TimedRecord record = (TimedRecord)this.target;

                repo.workerHandler.post(new TaskRunnable(repo, record, context, 11));
            }
        }

    }
}
