/*
 * Writes a backup of two favourites and one alarm to a cache file, changes both, restores the file
 * and checks that both came back. A StatusFlags with every flag set is passed to both writeBackup
 * and restoreBackup.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AlarmSettings;
import app.prefs.Prefs;

/** A backup file written and read back restores the favourites and the alarms as they were. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Test
    public void roundTripRestoresFavouritesAndAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        StationRepository repository = StationRepository.getInstance(app);
        repository.favorites.children.clear();
        repository.favorites.children.addAll(Arrays.asList(3, 9));
        // createAlarm returns the id used below to read the alarm back.
        int alarmId = AlarmSettings.createAlarm(app, "Backup", false, 6, 30, null, true, 2, null, null, null,
                null, null, null, null, null, null, null);
        Uri file = Uri.fromFile(new File(app.getCacheDir(), "backup.json"));
        StatusFlags all = new StatusFlags();
        all.loaded = all.changed = all.failed = all.ready = all.pending = true;
        assertTrue(BackupIo.writeBackup(app, repository, null, null, file, all));

        // Clearing favourites and overwriting the alarm title in the preferences gives the restore
        // something to undo.
        repository.favorites.children.clear();
        AlarmSettings alarm = AlarmSettings.getAlarm(app, alarmId);
        Prefs.get(app).prefs.edit().putString(alarm.prefKey("alarmTitle"), "Changed").commit();

        BackupResult result = BackupIo.restoreBackup(app, repository, null, null, file, all, null, null);

        // added counts the two favourites, 3 and 9, which come back in their saved order.
        assertEquals(2, result.added);
        assertEquals(Arrays.asList(3, 9), repository.favorites.children);
        assertEquals("Backup", AlarmSettings.getAlarm(app, alarmId).title);
    }
}
