/*
 * Handles the confirm button of the backup type popup. It reads seven type checkboxes and shows a
 * long toast when the check finds nothing ticked. Otherwise it stores every checkbox state under
 * export or import keys in the shared preferences and then asks the owning settings fragment to
 * open a file picker. Export passes the JSON file launcher a file name built from today's date.
 * Import passes the backup directory launcher a MIME filter. The flags are applied before either
 * launcher is called, and the popup closes only on the successful path.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.tasks.TextJoiner;
import app.prefs.Prefs;

/**
 * Mode 0 starts a backup export, any other mode a backup import.
 */
public final class BackupDialogClickListener implements View.OnClickListener {

    /**
     * Supplies the two launchers that are used once a valid choice has been made.
     */
    public final SettingsFragment owner;
    public final CheckBox favoritesBox;
    public final CheckBox userStationsBox;
    public final CheckBox titlesBox;
    public final CheckBox audioBox;
    public final CheckBox alarmsBox;
    public final CheckBox schedulesBox;
    public final CheckBox preferencesBox;
    public final PopupWindow popup;
    /**
     * 0 selects the export branch, and every other value falls to the import branch.
     */
    public final int mode;

    public BackupDialogClickListener(SettingsFragment owner,
            CheckBox favoritesBox,
            CheckBox userStationsBox,
            CheckBox titlesBox,
            CheckBox audioBox,
            CheckBox alarmsBox,
            CheckBox schedulesBox,
            CheckBox preferencesBox,
            PopupWindow popup,
            int mode) {
        this.mode = mode;
        this.owner = owner;
        this.favoritesBox = favoritesBox;
        this.userStationsBox = userStationsBox;
        this.titlesBox = titlesBox;
        this.audioBox = audioBox;
        this.alarmsBox = alarmsBox;
        this.schedulesBox = schedulesBox;
        this.preferencesBox = preferencesBox;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                SettingsFragment fragment = owner;
                // The editor is created before the checks but applied only in the non-empty
                // branch, so a refused click writes nothing.
                SharedPreferences prefs = Prefs.get(view.getContext()).prefs;
                SharedPreferences.Editor editor = prefs.edit();
                boolean includeFavorites = favoritesBox.isChecked();
                boolean includeUserStations = userStationsBox.isChecked();
                boolean includeTitles = titlesBox.isChecked();
                boolean includeAudio = audioBox.isChecked();
                boolean includeAlarms = alarmsBox.isChecked();
                boolean includeSchedules = schedulesBox.isChecked();
                boolean includePreferences = preferencesBox.isChecked();
                // Export accepts the click when any of the seven boxes is ticked.
                boolean anyChecked = includeFavorites || includeUserStations || includeTitles
                        || includeAudio || includeAlarms || includeSchedules || includePreferences;
                if (!anyChecked) {
                    // The popup is not dismissed here, so the user can tick a type and press
                    // again.
                    Toast.makeText(view.getContext(), R.string.pref_error_no_types, Toast.LENGTH_LONG).show();
                } else {
                    // Each state is stored, ticked or not, so these seven keys always reflect the
                    // latest choice and not a merge with earlier ones.
                    editor.putBoolean("backupExportFavorites", includeFavorites);
                    editor.putBoolean("backupExportUserStations", includeUserStations);
                    editor.putBoolean("backupExportTitlesCollection", includeTitles);
                    editor.putBoolean("backupExportAudioConfiguration", includeAudio);
                    editor.putBoolean("backupExportAlarmClocks", includeAlarms);
                    editor.putBoolean("backupExportSchedules", includeSchedules);
                    editor.putBoolean("backupExportPreferences", includePreferences);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the new values can be read straight away.
                    editor.apply();
                    // The name is "backup-" plus the current date as four-digit year, two-digit
                    // month and two-digit day joined by dashes, formatted in the default locale,
                    // plus ".json".
                    String fileName = TextJoiner.concat3("backup-",
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                    .format(Calendar.getInstance().getTime()),
                            ".json");
                    fragment.jsonFileLauncher.a(fileName);
                    // Dismissed only after the launcher has been started.
                    popup.dismiss();
                }
                break;
            }

            default: {
                SettingsFragment fragment = owner;
                // Same sequence as export, but it uses its own key set and launcher.
                SharedPreferences prefs = Prefs.get(view.getContext()).prefs;
                SharedPreferences.Editor editor = prefs.edit();
                boolean includeFavorites = favoritesBox.isChecked();
                boolean includeUserStations = userStationsBox.isChecked();
                boolean includeTitles = titlesBox.isChecked();
                boolean includeAudio = audioBox.isChecked();
                boolean includeAlarms = alarmsBox.isChecked();
                boolean includeSchedules = schedulesBox.isChecked();
                boolean includePreferences = preferencesBox.isChecked();
                boolean anyChecked = includeFavorites || includeUserStations || includeAlarms
                        || includeSchedules || includePreferences;
                if (!anyChecked) {
                    Toast.makeText(view.getContext(), R.string.pref_error_no_types, Toast.LENGTH_LONG).show();
                } else {
                    // Import keys mirror the export keys with Import in place of Export, so the
                    // two popups remember separate choices.
                    editor.putBoolean("backupImportFavorites", includeFavorites);
                    editor.putBoolean("backupImportUserStations", includeUserStations);
                    editor.putBoolean("backupImportTitlesCollection", includeTitles);
                    editor.putBoolean("backupImportAudioConfiguration", includeAudio);
                    editor.putBoolean("backupImportAlarmClocks", includeAlarms);
                    editor.putBoolean("backupImportSchedules", includeSchedules);
                    editor.putBoolean("backupImportPreferences", includePreferences);
                    editor.apply();
                    fragment.backupDirLauncher.a(new String[]{"*/*"});
                    popup.dismiss();
                }
                break;
            }
        }
    }
}
