/*
 * Handles clicks for several dialogs. The int action picks the branch of onClick that runs, and
 * the four Object fields carry that branch's arguments, cast back to the types it expects. The
 * branches save an alarm title, overwrite or create equalizer presets, move a recording into a
 * chosen folder (both on disk and through DocumentsContract), move a tree item, add a station to a
 * folder, or delete a user station. Case 2 can build a second instance with action 1 to confirm
 * overwriting an existing preset, so those two equalizer branches run one after the other. Several
 * branches call AdTimer.tickActivities(1, true) after a success.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import androidx.appcompat.app.AlertDialog;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import androidx.documentfile.provider.DocumentFile;
import artwork.ArtworkListener;
import media.MediaSessionHolder;

import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.model.AudioFile;
import app.model.ItemGroup;
import app.model.Station2;
import app.model.TreeNode;
import app.playback.AdTimer;
import app.playback.EqualizerSettings;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import androidx.appcompat.app.AlertController.AlertParams;
import app.playback.handler.DialogView;
import app.station.db.AppDatabase;
import app.ui.CancelListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The meaning of each field depends on action, and the casts are unchecked. Pairing an action with
 * arguments of other types throws ClassCastException only when the button is clicked.
 */
public final class ActionClickListener2 implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object source;
    public final Object target;
    public final Object value;
    public final int action;

    /**
     * This constructor serves the action-1 overwrite confirmation. The String goes into value and
     * the Context into target, matching how case 1 reads them, so callers pass the preset name
     * before the context.
     */
    public ActionClickListener2(EqualizerFragment owner, Object source, String target, Context value, int action) {
        this.action = action;
        this.owner = owner;
        this.source = source;
        this.value = target;
        this.target = value;
    }

    /**
     * This general form stores each argument under its own name, and the branch chosen by action
     * decides what each one must hold.
     */
    public ActionClickListener2(Object owner, Object source, Object target, Object value, int action) {
        this.action = action;
        this.owner = owner;
        this.source = source;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any action other than 0 to 5 falls through to default, which deletes a user station.
        switch (this.action) {
            case 0:
                EditText editText = (EditText) this.source;
                AlarmClockEditFragment alarmSettingsOwner = (AlarmClockEditFragment) this.owner;
                String title = editText.getEditableText().toString();
                AlarmSettings alarmSettings = alarmSettingsOwner.alarm;
                alarmSettings.title = title;
                // The title is written under a key built by the alarm's prefKey, so each alarm
                // keeps its own title. apply saves it to SharedPreferences asynchronously before
                // the label is updated.
                DeviceProtectedPreferences prefs = Prefs.get((Context) this.target);
                SharedPreferences.Editor editor = prefs.prefs.edit();
                editor.putString(alarmSettings.prefKey("alarmTitle"), title);
                editor.apply();
                ((TextView) this.value).setText(title);
                return;
            case 1:
                // getBandLevels may return null. Nothing is then written, and the not-saved toast
                // appears.
                int[] bandLevels = ((EqualizerFragment) this.owner).getBandLevels();
                EqualizerSettings equalizerSettings = (EqualizerSettings) this.source;
                boolean saved = false;
                if (bandLevels != null) {
                    AppDatabase appDatabase = equalizerSettings.database;
                    ContentValues contentValues = new ContentValues();
                    // Gain is stored as one string made by joining the band levels with
                    // StringUtils.joinInts.
                    contentValues.put("Gain", StringUtils.joinInts(bandLevels));
                    String presetName = (String) this.value;
                    // Only an existing row with this Name is updated. When no row matches, update
                    // returns 0 and saved stays false, so this branch never creates a new preset.
                    saved = appDatabase.database.update("EqPreset", contentValues, "Name=?", new String[]{presetName}) > 0;
                    if (saved) {
                        equalizerSettings.presetName = presetName;
                        // The preset becomes current and its state is saved before the listeners
                        // are told, so each listener reloads the new settings.
                        equalizerSettings.saveState();
                        Iterator iterator = EqualizerSettings.LISTENERS.iterator();
                        while (iterator.hasNext()) {
                            ((ArtworkListener) iterator.next()).onSettingsLoaded();
                        }
                    }
                }
                Context context = (Context) this.target;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, saved ? R.string.eqsaved : R.string.eqnotsaved, 0).show();
                return;
            case 2:
                AppCompatAutoCompleteTextView appCompatAutoCompleteTextView = (AppCompatAutoCompleteTextView) this.source;
                EqualizerFragment equalizerFragment = (EqualizerFragment) this.owner;
                String name = appCompatAutoCompleteTextView.getEditableText().toString().trim();
                boolean savedPreset = false;
                // The trimmed name must be non-blank and must differ from the string in value. For
                // example, with value "Rock", the input " Rock " trims to "Rock", matches, and
                // ends with the not-saved toast.
                if (!StringUtils.isBlank(name) && !name.equals((String) this.value)) {
                    Context presetContext = (Context) this.target;
                    EqualizerSettings settings = EqualizerSettings.getInstance(presetContext);
                    if (settings.database.hasEqPreset(name)) {
                        // Ask before overwriting an existing preset with the same name
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(presetContext);
                        AlertParams alertParams = alertDialogBuilder.params;
                        alertParams.message = name;
                        alertDialogBuilder.setTitle(R.string.replacepreset);
                        alertParams.cancelable = true;
                        // The Replace button re-enters this class as action 1, passing the name
                        // and context through the first constructor. The band levels are therefore
                        // read when Replace is clicked, not now.
                        alertDialogBuilder.setPositiveButton(R.string.replace, new ActionClickListener2(equalizerFragment, settings, name, presetContext, 1));
                        alertDialogBuilder.setNegativeButton(new CancelListener(3));
                        equalizerFragment.replaceResource(alertDialogBuilder.create());
                        // Returning here shows no toast; if Replace is pressed, the action-1
                        // branch shows the result.
                        return;
                    }
                    savedPreset = settings.savePreset(name, equalizerFragment.getBandLevels(), true);
                }
                Toast.makeText((Context) this.target, savedPreset ? R.string.eqsaved : R.string.eqnotsaved, 0).show();
                return;
            case 3:
                String permission = RecordingsFragment.MEDIA_PERMISSION;
                RecordingsFragment recordingsFragment = (RecordingsFragment) this.owner;
                // which indexes the folder choices held in source. A null name at that index means
                // the entry moves up to the parent directory.
                String folderName = ((AudioFile) ((ArrayList) this.source).get(which)).name;
                String fileName = ((AudioFile) this.value).name;
                boolean renamed = false;
                // Moves the entry into the chosen folder on every storage root; without a folder it goes up one level
                for (File file : (ArrayList<File>) this.target) {
                    File targetDir = folderName == null ? file.getParentFile() : new File(file, folderName);
                    // mkdirs creates the destination if it is missing, and its result is ignored,
                    // so any failure shows up only as a failed rename.
                    targetDir.mkdirs();
                    File targetFile = new File(targetDir, fileName);
                    // The move is skipped when the destination name already exists. Once any root
                    // succeeds, renamed stays true: success on the first of two roots and a clash
                    // on the second still counts as renamed.
                    if ((!targetFile.exists() && new File(file, fileName).renameTo(targetFile)) || renamed) {
                        renamed = true;
                    }
                }
                // moveDocument requires API 24. The document-tree move is tried only when the
                // fragment has a current tree document and that tree holds an entry with this
                // name.
                if (Build.VERSION.SDK_INT >= 24 && recordingsFragment.currentTreeDocument != null) {
                    DocumentFile document = StringUtils.findChildDocument(recordingsFragment.S(), recordingsFragment.currentTreeDocument, fileName, null);
                    if (document != null) {
                        if (folderName == null) {
                            // Any exception from moveDocument is swallowed and leaves renamed as
                            // it was.
                            try {
                                ContentResolver contentResolver = recordingsFragment.requireActivity().getContentResolver();
                                Uri sourceUri = document.uri;
                                Uri parentUri = recordingsFragment.currentTreeDocument.uri;
                                ArrayList treeUris = recordingsFragment.treeUris;
                                // When moving up, the destination is the last entry of treeUris,
                                // with the current tree document as the source parent.
                                if (DocumentsContract.moveDocument(contentResolver, sourceUri, parentUri, ((DocumentFile) treeUris.get(treeUris.size() - 1)).uri) != null) {
                                    renamed = true;
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            // The destination folder is looked up with the helper and with
                            // DocumentFile.findFile. If neither finds it, the tree move is
                            // skipped.
                            DocumentFile folderDocument = StringUtils.findChildDocument(recordingsFragment.S(), recordingsFragment.currentTreeDocument, folderName, null);
                            if (folderDocument == null) {
                                folderDocument = recordingsFragment.currentTreeDocument.findFile(folderName);
                            }
                            if (folderDocument == null) {
                                folderDocument = StringUtils.findChildDocument(recordingsFragment.S(), recordingsFragment.currentTreeDocument, folderName, null);
                            }
                            if (folderDocument != null) {
                                try {
                                    if (DocumentsContract.moveDocument(recordingsFragment.requireActivity().getContentResolver(), document.uri, recordingsFragment.currentTreeDocument.uri, folderDocument.uri) != null) {
                                        renamed = true;
                                    }
                                } catch (Exception ignored2) {
                                }
                            }
                        }
                    }
                }
                // On success the message is folder_renamed or filerenameok, depending on the entry
                // type. On failure a file gets filerenamenok, while a folder keeps rename_failed.
                boolean isFolder = ((AudioFile) this.value).isFolder();
                int messageId = R.string.rename_failed;
                if (renamed) {
                    if (isFolder) {
                        messageId = R.string.folder_renamed;
                    } else {
                        messageId = R.string.filerenameok;
                    }
                } else if (!isFolder) {
                    messageId = R.string.filerenamenok;
                }
                recordingsFragment.showSnackbar(messageId);
                // The list is reloaded with the grid's saved state, so the scroll position
                // survives the refresh.
                recordingsFragment.reloadEntries(recordingsFragment.gridLayoutManager.onSaveInstanceState());
                if (renamed) {
                    AdTimer.tickActivities(1, true);
                    return;
                }
                return;
            case 4:
                // The context is taken from the dialog itself, which must be a DialogView.
                Context dialogContext = ((DialogView) dialog).getContext();
                // which indexes the node list held in value to pick the destination. moveItem
                // performs the move and reports whether it succeeded.
                TreeNode treeNode = (TreeNode) ((List) this.value).get(which);
                boolean toggled = ((ItemListFragment) this.owner).moveItem(dialogContext, (ItemGroup) this.source, (List) this.target, treeNode);
                if (toggled) {
                    AdTimer.tickActivities(1, true);
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(dialogContext, !toggled ? R.string.rename_failed : R.string.folder_renamed, 1).show();
                return;
            case 5:
                TreeNode treeNode2 = (TreeNode) ((List) this.value).get(which);
                Station2 station2 = (Station2) this.target;
                ItemListFragment channelListController = (ItemListFragment) this.owner;
                // Only fragment types with ordinal 14 or 21 can add a station. Any other type
                // leaves added false and shows itemnotadd.
                int ordinal = channelListController.fragmentType.ordinal();
                MainActivity activity = (MainActivity) this.source;
                boolean added = false;
                if (ordinal == 14) {
                    StationRepository favoritesRepository = StationRepository.getInstance(activity);
                    // A station already in the node's children is not added twice, which also ends
                    // with the itemnotadd toast.
                    if (!treeNode2.children.contains(station2.stationId)) {
                        treeNode2.children.add(station2.stationId);
                        // Ordinal 14 persists through saveFavorites, while ordinal 21 below
                        // persists through saveUserStations.
                        favoritesRepository.saveFavorites(activity, true);
                        added = true;
                    }
                } else if (ordinal == 21) {
                    StationRepository userStationsRepository = StationRepository.getInstance(activity);
                    if (!treeNode2.children.contains(station2.stationId)) {
                        treeNode2.children.add(station2.stationId);
                        userStationsRepository.saveUserStations(activity, true);
                        added = true;
                    }
                }
                if (added) {
                    AdTimer.tickActivities(1, true);
                }
                Toast.makeText(activity, added ? R.string.added2folder : R.string.itemnotadd, 1).show();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.source;
                // Player preferences are reloaded before currentStation is read and compared with
                // the station being removed.
                StationPlayer.loadPreferences(mainActivity);
                Station2 currentStation = StationPlayer.currentStation;
                Station2 station = (Station2) this.owner;
                if (station.equals(currentStation)) {
                    // When the removed station is the current one, startPlayback is called with
                    // null station arguments before the deletion runs.
                    mainActivity.startPlayback(null, null, 0, true, true, false, false, 161);
                }
                // The list held in target is handed to deleteUserStation along with the station
                // id.
                StationRepository.getInstance(mainActivity).deleteUserStation(mainActivity, station.stationId, true, (List) this.target);
                Toast.makeText(mainActivity, R.string.entry_removed, 1).show();
                MediaSessionHolder mediaSessionHolder = (MediaSessionHolder) this.value;
                Message message = Message.obtain(null, 23);
                // Message 23 carries, under key "p", whether StationPlayer reports a next station
                // once the deletion is done.
                message.getData().putBoolean("p", StationPlayer.hasNextStation(mainActivity));
                mediaSessionHolder.send(mainActivity, message);
                AdTimer.tickActivities(1, true);
                return;
        }
    }
}
