/*
 * Applies the positive button of several confirmation dialogs, picking the edit by an action code:
 * renaming an equalizer preset, renaming a recording file or folder, retitling a schedule,
 * creating, renaming or deleting a station group, or starting a sync task. Each constructor stores
 * its three arguments in generic fields, and onClick casts them back according to the action. The
 * types passed must therefore match the branch that will read them. Most branches report the
 * outcome through a toast, a snackbar or a label.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.A_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.documentfile.provider.DocumentFile;
import artwork.ArtworkListener;
import app.media.effects.StringUtils;
import app.model.AudioFile;
import app.model.ItemGroup;
import app.model.Schedule;
import app.playback.AdTimer;
import app.playback.EqualizerSettings;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.station.db.AppDatabase;
import app.prefs.Prefs;
import androidx.appcompat.app.AlertDialog;
import com.solnera.vradio.R;

public final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Branch selector for onClick. The typed constructors fix 1, 2 and 3, other codes come from
     * the generic constructor, and any value outside 0 to 5 runs the group-deletion branch.
     */
    public final int action;
    /**
     * The three argument slots hold different types for each action; each branch shows the casts
     * it applies.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ConfirmDialogListener(RecordingsFragment fragment, AudioFile audioFile, EditText editText) {
        this.action = 1;
        this.firstArg = fragment;
        this.secondArg = audioFile;
        this.thirdArg = editText;
    }

    public ConfirmDialogListener(ScheduleEditFragment fragment, EditText editText, TextView textView) {
        this.action = 2;
        this.firstArg = fragment;
        this.thirdArg = editText;
        this.secondArg = textView;
    }

    public ConfirmDialogListener(ItemListFragment fragment, EditText editText, Context context) {
        this.action = 3;
        this.secondArg = fragment;
        this.thirdArg = editText;
        this.firstArg = context;
    }

    /**
     * Generic constructor for actions 0, 4, 5 and deletion. The arguments are rotated: the first
     * lands in thirdArg, the second in firstArg and the third in secondArg. For action 0 the
     * caller therefore passes the name field, the context and the old preset name, in that order.
     */
    public ConfirmDialogListener(Object firstArg, Object secondArg, Object thirdArg, int action) {
        this.action = action;
        this.thirdArg = firstArg;
        this.firstArg = secondArg;
        this.secondArg = thirdArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        boolean result = false;
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;
        Object thirdArg = this.thirdArg;
        switch (this.action) {
            case 0: {
                // Action 0 renames an equalizer preset. The typed name is trimmed, so surrounding
                // spaces neither make it blank nor produce a near-duplicate name.
                String trimmedName = ((EditText) thirdArg).getEditableText().toString().trim();
                int message = R.string.preset_rename_failed;
                if (!StringUtils.isBlank(trimmedName)) {
                    String originalName = (String) secondArg;
                    EqualizerSettings equalizerSettings = EqualizerSettings.getInstance((Context) firstArg);
                    AppDatabase database = equalizerSettings.database;
                    // The rename is refused when the old preset no longer exists or the new name
                    // is already taken, so two presets never end up sharing a name.
                    if (!database.hasEqPreset(originalName) || database.hasEqPreset(trimmedName)) {
                        message = R.string.preset_rename_failed;
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Name", trimmedName);
                        String[] whereArgs = {originalName};
                        SQLiteDatabase sqLiteDatabase = database.database;
                        // The dependent updates run only when the EqPreset row actually changed;
                        // zero rows affected reports failure.
                        int rowsAffected = sqLiteDatabase.update("EqPreset", contentValues, "Name=?", whereArgs);
                        if (rowsAffected > 0) {
                            equalizerSettings.presetName = trimmedName;
                            ContentValues presetContentValues = new ContentValues();
                            presetContentValues.put("Preset", trimmedName);
                            // Config rows that pointed at the old name are repointed, so the saved
                            // selection follows the renamed preset.
                            sqLiteDatabase.update("Config", presetContentValues, "Preset=?", new String[]{originalName});
                            equalizerSettings.saveState();
                            Iterator<ArtworkListener> listenerIterator = EqualizerSettings.LISTENERS.iterator();
                            while (listenerIterator.hasNext()) {
                                listenerIterator.next().onStreamStopped();
                            }
                            message = R.string.preset_renamed;
                        } else {
                            message = R.string.preset_rename_failed;
                        }
                    }
                }
                // Duration 0 is Toast.LENGTH_SHORT. A blank name also reaches here, carrying the
                // failure message.
                Toast.makeText((Context) firstArg, message, 0).show();
                break;
            }
            case 1: {
                String mediaPermission = RecordingsFragment.MEDIA_PERMISSION;
                RecordingsFragment fragment = (RecordingsFragment) firstArg;
                fragment.getClass();
                AudioFile audioFile = (AudioFile) secondArg;
                boolean isFolder = audioFile.isFolder();
                // Action 1 renames a recording. Characters that are invalid in file names are
                // replaced first, and the name is not trimmed before the blank check.
                String newName = StringUtils.replaceInvalidFileChars(((EditText) thirdArg).getEditableText().toString());
                if (!StringUtils.isBlank(newName)) {
                    String fileName = audioFile.name;
                    File file = audioFile.file;
                    documentRename:
                    {
                        // Document-tree path, used for folders or for entries without a plain
                        // File. It runs only while the fragment has a tree document open.
                        if ((file == null || isFolder) && fragment.currentTreeDocument != null) {
                            DocumentFile document = StringUtils.findChildDocument(((AlertDialog) dialogInterface).getContext(), fragment.currentTreeDocument, fileName, null);
                            if (document != null) {
                                // From here on newName carries the entry's extension, so both the
                                // collision check and the rename use the full name.
                                newName = newName + audioFile.getExtension();
                                DocumentFile existing = StringUtils.findChildDocument(fragment.w0(), fragment.currentTreeDocument, newName, null);
                                // An existing document with the target name blocks the rename,
                                // which leaves result false for this path.
                                if (existing == null || !existing.exists()) {
                                    renamed:
                                    {
                                        try {
                                            // A non-null Uri means success and replaces the stored
                                            // Uri, because the renamed document may get a new one.
                                            Uri uri = DocumentsContract.renameDocument(document.context.getContentResolver(), document.uri, newName);
                                            if (uri != null) {
                                                document.uri = uri;
                                                break renamed;
                                            }
                                        } catch (Exception e) {
                                        }
                                        // A failed rename still counts when a document with the new name is present
                                        if (StringUtils.findChildDocument(fragment.w0(), fragment.currentTreeDocument, newName, null) == null) {
                                            break documentRename;
                                        }
                                    }
                                    result = true;
                                }
                            }
                        }
                    }
                    // File path: the old and new names are tried in every storage directory for
                    // the current path. Directories where the target already exists are skipped,
                    // and result becomes true if any single directory renames successfully.
                    if (file != null || isFolder) {
                        for (File partition : (ArrayList<File>) Prefs.getStorageDirs(fragment.S(), fragment.currentPath)) {
                            File srcFile = new File(partition, fileName);
                            File dstFile = new File(partition, newName + audioFile.getExtension());
                            result |= !dstFile.exists() && srcFile.renameTo(dstFile);
                        }
                    }
                }
                if (result) {
                    // On success the list is reloaded before the message is shown.
                    fragment.reloadEntries(fragment.gridLayoutManager.k0());
                    AdTimer.tickActivities(1, true);
                }

                // The message is picked from result and isFolder; for example, a folder that
                // failed to rename shows folder_rename_failed.
                int stringRes;
                if (result) {
                    if (isFolder) {
                        stringRes = R.string.folder_rename_done;
                    } else {
                        stringRes = R.string.file_renamed;
                    }
                } else if (isFolder) {
                    stringRes = R.string.folder_rename_failed;
                } else {
                    stringRes = R.string.file_rename_failed;
                }
                fragment.showSnackbar(stringRes);
                break;
            }
            case 2: {
                ScheduleEditFragment fragment = (ScheduleEditFragment) firstArg;
                fragment.getClass();
                // Action 2 sets the schedule title exactly as typed, untrimmed and possibly empty.
                // It then persists the title under the key the schedule derives from
                // scheduleTitle.
                String newTitle = ((EditText) thirdArg).getEditableText().toString();
                Schedule schedule = fragment.schedule;
                Context context = fragment.S();

                schedule.title = newTitle;
                SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
                editor.putString(schedule.key("scheduleTitle"), newTitle);
                editor.apply();

                ((TextView) secondArg).setText(newTitle);
                break;
            }
            case 3: {
                ItemListFragment itemListFragment = (ItemListFragment) secondArg;
                itemListFragment.getClass();
                // Action 3 creates a group at the fragment's current path. An empty trimmed name
                // skips straight to the failure toast.
                String groupName = ((EditText) thirdArg).getEditableText().toString().trim();

                if (!StringUtils.isEmpty(groupName)) {
                    Context context = (Context) firstArg;
                    if (itemListFragment.fragmentType == Screen.Favorites) {
                        StationRepository repository = StationRepository.getInstance(context);
                        ArrayList path = itemListFragment.path;
                        // A favorites success dismisses the dialog, shows a toast and returns
                        // early. On failure, control passes the user-stations check, which cannot
                        // match, and reaches the failure toast.
                        if (StationRepository.addGroup(repository.favorites, path, groupName)) {
                            repository.saveFavorites(context, true);
                            AdTimer.tickActivities(1, true);
                            dialogInterface.dismiss();
                            Toast.makeText(((AlertDialog) dialogInterface).getContext(), R.string.folder_created, 1).show();
                            return;
                        }
                    }
                    if (itemListFragment.fragmentType == Screen.UserStations) {
                        StationRepository repository = StationRepository.getInstance(context);
                        ArrayList path = itemListFragment.path;
                        if (StationRepository.addGroup(repository.userStations, path, groupName)) {
                            repository.saveUserStations(context, true);
                            AdTimer.tickActivities(1, true);
                            result = true;
                        }
                    }
                }
                // Reached for user stations, for any failure, and for other screens, where no
                // group is created.
                dialogInterface.dismiss();
                Toast.makeText(((AlertDialog) dialogInterface).getContext(), result ? R.string.folder_created : R.string.folder_create_failed, 1).show();
                break;
            }
            case 4: {
                // Action 4 disables the dialog's controls and shows its progress views (0 is
                // View.VISIBLE). It then hands the work to a new thread so the UI thread is not
                // blocked.
                ViewGroup group = (ViewGroup) firstArg;
                SyncSettingsFragment syncFragment = (SyncSettingsFragment) thirdArg;
                syncFragment.getClass();
                SyncSettingsFragment.setChildrenEnabled(group, false);
                group.findViewById(R.id.dialog_progress).setVisibility(0);
                group.findViewById(R.id.progress_spinner).setVisibility(0);
                (new Thread(new TaskRunnable(syncFragment, (View) secondArg, group, 1))).start();
                break;
            }
            case 5: {
                Context snackbarContext = ((AlertDialog) dialogInterface).getContext();
                // Action 5 renames a group in favorites or user stations; other screens and empty
                // names report failure.
                String newName = ((EditText) thirdArg).getEditableText().toString().trim();
                if (!StringUtils.isEmpty(newName)) {
                    ItemGroup group = (ItemGroup) secondArg;
                    ItemListFragment listFragment = (ItemListFragment) firstArg;
                    listFragment.getClass();
                    switch (listFragment.fragmentType) {
                        default:
                            break;
                        case Favorites:
                            StationRepository repository = StationRepository.getInstance(snackbarContext);
                            if (StationRepository.renameGroup(repository.favorites, group, newName)) {
                                repository.saveFavorites(snackbarContext, true);
                                result = true;
                            }
                            break;
                        case UserStations:
                            StationRepository repository2 = StationRepository.getInstance(snackbarContext);
                            if (StationRepository.renameGroup(repository2.userStations, group, newName)) {
                                repository2.saveUserStations(snackbarContext, true);
                                result = true;
                            }
                            break;
                    }
                }
                if (result) {
                    AdTimer.tickActivities(1, true);
                }
                Toast.makeText(snackbarContext, result ? R.string.folder_rename_done : R.string.folder_rename_failed, 1).show();
                break;
            }
            default: {
                // Any other action deletes a group. The popup is dismissed and a toast is shown
                // whether or not the removal succeeded.
                PopupWindow popupWindow = (A_2) thirdArg;
                Context context = ((AlertDialog) dialogInterface).getContext();
                ItemGroup itemGroup = (ItemGroup) secondArg;
                ItemListFragment itemListFragment = (ItemListFragment) firstArg;
                itemListFragment.getClass();
                Screen screen = itemListFragment.fragmentType;

                // removed stays 0 for screens other than favorites and user stations.
                byte removed = 0;
                switch (screen) {
                    case Favorites:
                        StationRepository repository3 = StationRepository.getInstance(context);
                        if (StationRepository.removeGroup(repository3.favorites, itemGroup)) {
                            repository3.saveFavorites(context, true);
                            removed = 1;
                        }
                        break;
                    case UserStations:
                        StationRepository repository2 = StationRepository.getInstance(context);
                        if (StationRepository.removeGroup(repository2.userStations, itemGroup)) {
                            repository2.saveUserStations(context, true);
                            removed = 1;
                        }
                        break;
                }

                if (removed != 0) {
                    AdTimer.tickActivities(1, true);
                }

                popupWindow.dismiss();

                Toast.makeText(context, removed != 0 ? R.string.folder_deleted : R.string.folder_delete_failed, 1).show();
                break;
            }
        }
    }
}
