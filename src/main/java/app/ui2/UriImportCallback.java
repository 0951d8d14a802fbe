/*
 * Receives a Uri through b and imports or exports a backup with it, the mode fixed at
 * construction. Mode 0 restores a backup into the repositories and reloads the list when anything
 * came in; any other mode writes the station repository to the Uri. A null Uri does nothing;
 * otherwise a long toast reports the outcome.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.solnera.vradio.R;

import app.playback.BackupIo;
import app.playback.CollectionRepository;
import app.playback.EqualizerSettings;
import app.playback.BackupResult;
import app.playback.StationRepository;
import app.playback.StatusFlags;
import app.playback2.Screen;
import f.b_2;

public final class UriImportCallback implements b_2 {

    public final int mode;
    public final ItemListFragment fragment;

    public UriImportCallback(ItemListFragment itemListFragment, int i) {
        this.mode = i;
        this.fragment = itemListFragment;
    }

    @Override
    public final void b(Object obj) {
        int i = this.mode;
        ItemListFragment itemListFragment = this.fragment;
        switch (i) {
            case 0:
                Uri uri = (Uri) obj;
                if (uri != null) {
                    Context context = itemListFragment.S();
                    StationRepository repo = StationRepository.getInstance(context);
                    CollectionRepository collectionRepo = CollectionRepository.getInstance(context);
                    EqualizerSettings equalizerSettings = EqualizerSettings.getInstance(context);
                    // Both flags are set before the call; each folder path goes only to the
                    // argument matching the screen type, and the other stays null.
                    StatusFlags statusFlags = new StatusFlags();
                    statusFlags.loaded = true;
                    statusFlags.changed = true;
                    BackupResult backupIo = BackupIo.restoreBackup(context, repo, collectionRepo, equalizerSettings, uri, statusFlags, itemListFragment.fragmentType == Screen.Favorites ? itemListFragment.path : null, itemListFragment.fragmentType == Screen.UserStations ? itemListFragment.path : null);
                    int a = backupIo.importedCount();
                    // Only a positive importedCount reloads the list; the toast quantity is
                    // updated plus added, so 3 updated and 2 added give 5.
                    if (a > 0) {
                        itemListFragment.reloadItems(context);
                    }
                    int i2 = backupIo.updated + backupIo.added;
                    Toast.makeText(itemListFragment.Q(), a > 0 ? itemListFragment.W().getQuantityString(R.plurals.importResult, i2, Integer.valueOf(i2)) : itemListFragment.X(R.string.importError), 1).show();
                    return;
                }
                return;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    StatusFlags statusFlags2 = new StatusFlags();
                    statusFlags2.loaded = true;
                    statusFlags2.changed = true;
                    // The collection and equalizer arguments are null here; the boolean result
                    // picks the ok or error message.
                    Toast.makeText(itemListFragment.Q(), BackupIo.writeBackup(itemListFragment.S(), StationRepository.getInstance(itemListFragment.S()), null, null, uri2, statusFlags2) ? R.string.exportOk : R.string.exportError, 1).show();
                    return;
                }
                return;
        }
    }
}
