/*
 * Handles the positive click of several confirmation and input dialogs with one listener,
 * branching on the integer action fixed at construction. The same class creates alarms and
 * schedules from a typed name, deletes equalizer presets, alarms and schedules, stores a station's
 * chosen stream, and deletes or creates recording folders both in plain storage directories and in
 * a document tree. The owner and payload are cast to whatever the chosen branch expects, so a
 * listener built with the wrong pair for its action fails with a ClassCastException on click.
 * Several branches end with AdTimer.tickActivities(1, true), some only after the operation
 * succeeded.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.solnera.vradio.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.prefs.Prefs;
import app.adapter.ItemAdapter;
import app.adapter.StationAdapter;
import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.model.AudioFile;
import app.model.AudioInfo;
import app.model.Schedule;
import app.model.Station2;
import app.playback.AdTimer;
import app.playback.EqualizerSettings;
import app.station.db.AppDatabase;
import com.solnera.vradio.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in onClick: values 0 to 6 have their own case, and any other value falls
    * through to the schedule-deletion branch.
    */
   public final int action;
   /**
    * The fragment, context or adapter the branch acts on; its required type depends on action.
    */
   public final Object owner;
   /**
    * The per-action input: an EditText, a preset name, a Station2, an AudioFile, an AlarmSettings
    * or a Schedule.
    */
   public final Object payload;

   public DialogClickListener(Object owner, int action, Object payload) {
      this.action = action;
      this.owner = owner;
      this.payload = payload;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.action) {
         case 0: {
            AlarmClocksFragment fragment = (AlarmClocksFragment)this.owner;
            // Assumes the DialogInterface is a Dialog, which is where the context for creating the
            // alarm comes from.
            Context context = ((Dialog)dialog).getContext();
            String name = ((EditText)this.payload).getEditableText().toString();
            // Only the typed name is passed; the returned id then opens the new alarm's detail
            // screen.
            int alarmId = AlarmSettings.createAlarm(context, name, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ((MainActivity)fragment.Q()).openAlarmDetail(alarmId);
            AdTimer.tickActivities(1, true);
            break;
         }
         case 1: {
            Context context = (Context)this.owner;
            EqualizerSettings presets = EqualizerSettings.getInstance(context);
            String name = (String)this.payload;
            AppDatabase db = presets.database;
            // Runs before the delete because the subquery must still find the preset row: each
            // Config row pointing at the preset gets its Preset cleared and its Gain copied from
            // that preset, with SQLite evaluating SET expressions against the row's old values.
            db.database.execSQL("UPDATE Config SET Preset = NULL, Gain = (SELECT Gain FROM EqPreset WHERE Name = Preset) WHERE Preset = ?", new Object[]{name});
            // Counts as success if a row was deleted or the preset no longer exists anyway; only
            // then is the cache reloaded and a short toast shown (duration 0 is LENGTH_SHORT).
            if (db.database.delete("EqPreset", "Name=?", new String[]{name}) > 0 || !db.hasEqPreset(name)) {
               presets.reload(true);
               Toast.makeText(context, R.string.preset_deleted, 0).show();
            }
            break;
         }
         case 2: {
            MainActivity activity = (MainActivity)((NowPlayingFragment)this.owner).Q();
            if (activity != null) {
               // Dismissed only when the activity is still attached; otherwise the click does
               // nothing.
               dialog.dismiss();
               Station2 station = (Station2)this.payload;
               // Captured before the selection changes so it can be compared with the stream
               // preferred afterwards.
               AudioInfo old = station.getPreferredStream();
               // which is the clicked list index. Index 0 is the automatic choice and index n maps
               // to stream n-1. Negative station ids store the raw index instead of the stream's
               // streamId.
               short index = (short)which;
               // Zero is the stored value for the automatic choice.
               short selection = 0;
               if (station.stationId < 0) {
                  selection = index;
               } else if (index != 0) {
                  // Example: a positive station id with which = 2 stores streams[1].streamId,
                  // while a negative id stores 2 itself.
                  selection = ((AudioInfo)station.streams.get(index - 1)).streamId;
               }

               // Kept both in the static map and in station preferences keyed by the id's decimal
               // string.
               Station2.selections.put(station.stationId, selection);
               Prefs.stationPrefs(activity).edit().putInt(String.valueOf(station.stationId), selection).apply();
               // Playback restarts only when the preferred stream's payload text actually changed,
               // so picking the stream already in use does not interrupt it.
               if (!old.payloadText().equals(station.getPreferredStream().payloadText())) {
                  activity.startPlayback(station, null, (short)1, true, true, false, false, 181);
               }
            }
            break;
         }
         case 3: {
            RecordingsFragment fragment = (RecordingsFragment)this.owner;
            AudioFile audioFile = (AudioFile)this.payload;
            // The name is removed from every storage directory for the current path; deleted
            // becomes true if any one removal succeeded.
            Iterator iterator = Prefs.storageDirs(fragment.S(), fragment.currentPath).iterator();
            boolean deleted = false;
            while (iterator.hasNext()) {
               File dir = ((File)iterator.next()).getAbsoluteFile();
               if (RecordingsFragment.deleteRecursively(new File(dir, audioFile.name))) {
                  deleted = true;
               }
            }

            // When a document tree is open, the entry is deleted there too; an exception from the
            // provider counts as not removed but keeps any earlier success from the plain
            // directories.
            if (fragment.currentTreeDocument != null) {
               DocumentFile document = StringUtils.findChildDocument(fragment.w0(), fragment.currentTreeDocument, audioFile.name, null);
               if (document != null) {
                  boolean removed = false;
                  try {
                     removed = DocumentsContract.deleteDocument(document.context.getContentResolver(), document.uri);
                  } catch (Exception e) {
                     // the document could not be deleted; treated as not removed
                  }

                  deleted = removed || deleted;
               }
            }

            if (deleted) {
               // The list is reloaded and activity ticked only after something was really deleted.
               fragment.reloadEntries(fragment.gridLayoutManager.k0());
               AdTimer.tickActivities(1, true);
            }

            boolean folder = audioFile.isFolder();
            // Picks one of four messages from two facts: whether anything was deleted and whether
            // the entry is a folder.
            fragment.showSnackbar(deleted ? (folder ? R.string.folder_deleted : R.string.file_deleted) : (folder ? R.string.folder_delete_failed : R.string.file_delete_failed));
            break;
         }
         case 4: {
            RecordingsFragment fragment = (RecordingsFragment)this.owner;
            // Characters invalid in file names are replaced first; if nothing is left, no folder
            // is made and the failure snackbar is shown.
            String folderName = StringUtils.replaceInvalidFileChars(((EditText)this.payload).getEditableText().toString());
            boolean created = false;
            if (!StringUtils.isEmpty(folderName)) {
               Iterator iterator = Prefs.storageDirs(fragment.S(), fragment.currentPath).iterator();
               boolean madeOnDisk = false;
               while (iterator.hasNext()) {
                  File dir = ((File)iterator.next()).getAbsoluteFile();
                  // A storage directory that is missing and cannot be created is skipped rather
                  // than failing the whole operation.
                  if (!dir.exists() && !dir.mkdirs()) {
                     continue;
                  }

                  if (new File(dir, folderName).mkdir()) {
                     madeOnDisk = true;
                  }
               }

               // With no current tree document, the path is rebuilt from treeUris and
               // navigationLabels: entry 0 is the root, and each null entry i is found or created
               // as the child of entry i-1 named labels[i-1].
               if (fragment.currentTreeDocument == null) {
                  ArrayList documents = fragment.treeUris;
                  if (!documents.isEmpty() && documents.get(0) != null) {
                     DocumentFile document = (DocumentFile)documents.get(0);
                     ArrayList labels = fragment.navigationLabels;
                     // resolve missing documents along the navigation path
                     for (int index = 1; index < documents.size(); index++) {
                        document = (DocumentFile)documents.get(index);
                        if (document == null) {
                           DocumentFile parent = (DocumentFile)documents.get(index - 1);
                           String label = (String)labels.get(index - 1);
                           // Look up, else create, then look up again, which covers
                           // createDirectory returning null although a matching folder now exists.
                           document = StringUtils.findChildDocument(fragment.w0(), parent, label, true);
                           if (document == null) {
                              document = parent.createDirectory(label);
                           }

                           if (document == null) {
                              document = StringUtils.findChildDocument(fragment.w0(), parent, label, true);
                           }

                           if (document == null) {
                              // Leaves document null, which skips the final step below and keeps
                              // currentTreeDocument null.
                              break;
                           }

                           // Cached back into treeUris so later calls find this level without
                           // another lookup.
                           documents.set(index, document);
                        }
                     }

                     // With a single root entry the loop never runs and document is the root, so
                     // the final folder is resolved directly under it.
                     if (document != null) {
                        // The last label names the current folder itself, one level below the last
                        // resolved document, found or created with the same three-step pattern.
                        DocumentFile last = (DocumentFile)documents.get(documents.size() - 1);
                        String label = (String)labels.get(labels.size() - 1);
                        DocumentFile target = StringUtils.findChildDocument(fragment.w0(), last, label, true);
                        if (target == null) {
                           target = last.createDirectory(label);
                        }

                        if (target == null) {
                           target = StringUtils.findChildDocument(fragment.w0(), last, label, true);
                        }

                        if (target != null) {
                           fragment.currentTreeDocument = target;
                        }
                     }
                  }
               }

               DocumentFile tree = fragment.currentTreeDocument;
               if (tree != null) {
                  // createDirectory is called first, so the tree gets the folder even when the
                  // plain directories already succeeded; either success counts.
                  created = tree.createDirectory(folderName) != null || madeOnDisk;
               } else {
                  created = madeOnDisk;
               }
            }

            if (created) {
               fragment.reloadEntries(fragment.gridLayoutManager.k0());
               AdTimer.tickActivities(1, true);
            }

            // Dismissed in every outcome, including an empty name.
            dialog.dismiss();
            fragment.showSnackbar(created ? R.string.folder_created : R.string.folder_create_failed);
            break;
         }
         case 5: {
            ScheduleListFragment fragment = (ScheduleListFragment)this.owner;
            // Like the alarm branch, only the typed name is given and the new id opens the detail
            // screen.
            int scheduleId = Schedule.create(fragment.S(), ((EditText)this.payload).getEditableText().toString(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ((MainActivity)fragment.Q()).openScheduleDetail(scheduleId);
            AdTimer.tickActivities(1, true);
            break;
         }
         case 6: {
            StationAdapter adapter = (StationAdapter)this.owner;
            Context context = adapter.context;
            AlarmSettings alarm = (AlarmSettings)this.payload;
            // Disabled, dropped from the static map by id, and the list persisted before the row
            // is removed from the screen.
            alarm.disable(context, false);
            AlarmSettings.alarms.remove(Integer.valueOf(alarm.id));
            AlarmSettings.saveAlarmList(context);

            for (int index = 0; index < adapter.stations.size(); ++index) {
               // Rows are matched by reference, not equality, and only the first match is removed.
               if (adapter.stations.get(index) == alarm) {
                  adapter.stations.remove(index);
                  adapter.f(index);
                  AlarmClocksFragment listener = adapter.listener;
                  int size = adapter.stations.size();
                  View emptyView = listener.emptyView;
                  if (emptyView != null) {
                     // The empty view becomes VISIBLE (0) when the list is now empty, otherwise
                     // GONE (8).
                     emptyView.setVisibility(size <= 0 ? 0 : 8);
                  }
                  break;
               }
            }

            AdTimer.tickActivities(1, true);
            break;
         }
         default: {
            ItemAdapter adapter = (ItemAdapter)this.owner;
            Context context = adapter.context;
            Schedule schedule = (Schedule)this.payload;
            // Mirrors the alarm branch for schedules: cancel, remove from the static map by id,
            // save, then drop the matching row.
            schedule.cancel(context, false);
            Schedule.schedules.remove(Integer.valueOf(schedule.id));
            Schedule.save(context);

            for (int index = 0; index < adapter.items.size(); ++index) {
               if (adapter.items.get(index) == schedule) {
                  adapter.items.remove(index);
                  adapter.f(index);
                  ScheduleListFragment callback = adapter.callback;
                  int size = adapter.items.size();
                  View emptyView = callback.emptyView;
                  if (emptyView != null) {
                     // Same rule as the alarm list: shown only when no schedules remain.
                     emptyView.setVisibility(size <= 0 ? 0 : 8);
                  }
                  break;
               }
            }

            AdTimer.tickActivities(1, true);
         }
      }

   }
}
