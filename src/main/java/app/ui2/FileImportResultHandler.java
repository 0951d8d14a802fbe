/*
 * Receives the Uri chosen in a file picker for the titles collection screen and either restores a
 * backup from it or writes one to it. A null result is ignored without any message. Both paths
 * build a fresh StatusFlags with changed set. They call BackupIo directly in this callback and
 * report the outcome in a long toast on the fragment's activity.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.playback.BackupIo;
import app.playback.CollectionRepository;
import app.playback.EqualizerSettings;
import app.playback.BackupResult;
import app.playback.StationRepository;
import app.playback.StatusFlags;

/**
 * Mode 0 restores from the picked file, any other mode writes the collection to it.
 */
public final class FileImportResultHandler implements f.b_2 {

    public final TitlesCollectionFragment owner;
    public final int mode;

    public FileImportResultHandler(TitlesCollectionFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public void b(Object result) {
        Fragment fragment = owner;
        switch (mode) {
            case 0:
                Uri uri = (Uri) result;
                if (uri != null) {
                    Context context = fragment.requireContext();
                    // Restore is handed the station, collection and equalizer singletons, while
                    // the export branch below receives only the collection one.
                    StationRepository stationRepo = StationRepository.getInstance(context);
                    CollectionRepository collectionRepo = CollectionRepository.getInstance(context);
                    EqualizerSettings equalizer = EqualizerSettings.getInstance(context);
                    StatusFlags flags = new StatusFlags();
                    flags.changed = true;
                    BackupResult restoreResult = BackupIo.restoreBackup(
                            context, stationRepo, collectionRepo, equalizer, uri, flags, null, null);
                    // Success is judged by getCount, but the plural uses total. For example, a
                    // count of 0 shows the load error whatever total holds, and a count of 3 with
                    // total 5 picks the plural for 5 and formats 5.
                    int restored = restoreResult.getCount();
                    int restoreTotal = restoreResult.total;
                    String message;
                    if (restored > 0) {
                        message = fragment.getResources().getQuantityString(
                                R.plurals.pref_success_restore, restoreTotal, restoreTotal);
                    } else {
                        message = fragment.getString(R.string.pref_error_file_load);
                    }
                    Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_LONG).show();
                }
                break;

            default:
                Uri exportUri = (Uri) result;
                if (exportUri != null) {
                    StatusFlags flags = new StatusFlags();
                    flags.changed = true;
                    // The station and equalizer slots are passed as null, and only the collection
                    // repository is supplied.
                    boolean success = BackupIo.writeBackup(
                            fragment.requireContext(), null,
                            CollectionRepository.getInstance(fragment.requireContext()),
                            null, exportUri, flags);
                    // The boolean from writeBackup alone chooses between the success and
                    // save-error strings.
                    Toast.makeText(fragment.requireActivity(),
                            success ? R.string.execution_success : R.string.pref_error_save,
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
