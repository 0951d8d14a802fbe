/*
 * Drives the app's settings and tool screens end to end under Robolectric. Each test starts
 * MainActivity through AppHost and reaches a screen by the navigation drawer or a card. It acts
 * through the real popup menus and dialogs, then checks both the views and the stores behind them:
 * EqualizerSettings, Prefs and the intent sent to the playback service. The helpers fromDrawer,
 * menu, preset and choose carry the shared steps. Every idle call drains the main looper so that
 * posted work and dialog callbacks finish before the next check.
 */
package start;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import app.playback.*;
import app.prefs.Prefs;
import app.ui2.*;
import com.solnera.vradio.*;
import com.solnera.vradio.R;
import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static start.NowPlayingJobsTest.contrast;

/** The settings and tool screens' jobs, each started from the launcher (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void newProcess() {
        // A new process: the equalizer and collection singletons must not keep an earlier test's database.
        EqualizerSettings.instance = null;
        CollectionRepository.instance = null;
    }

    /**
     * Runs every task queued on the main looper so far. Clicks, menu listeners and dialog buttons
     * post their work there, so a check made without this would still see the screen as it was
     * before the change.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts from the launcher and picks the screen in the navigation drawer. */
    private static MainActivity fromDrawer(String title) throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        ArrayList<View> nav = new ArrayList<>();
        // The drawer toggle has no text, so it is found by its content description; the first
        // match is taken.
        activity.getWindow().getDecorView().findViewsWithText(nav, "Open navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        // Idling lets the drawer open and lay out its menu before a row in nav_view is clicked by
        // its title.
        idle();
        // The test stops here if AppHost.click reports false for that title.
        assertTrue(AppHost.click(activity.findViewById(R.id.nav_view), title));
        return activity;
    }

    /** Taps the anchor, picks the popup menu's item with that title and answers the dialogs that follow. */
    private static void menu(View anchor, String title, String... answers) {
        anchor.performClick();
        idle();
        // The popup opened by the anchor's click is the newest one the shadow recorded.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        int i = 0;
        // Walks the items until a title matches. A title that is not in the menu runs past the
        // last item, and getItem then throws, which fails the test.
        while (!title.contentEquals(items.getItem(i).getTitle())) {
            i++;
        }
        // The item's listener is invoked through the shadow instead of tapping a row in the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
        idle();
        // Each answer goes to the newest dialog in turn, so answers must come in the order the
        // dialogs appear. An empty answer leaves the text field as it is and only confirms, as for
        // a yes/no question.
        for (String text : answers) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (!text.isEmpty()) {
                ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** Sets the first band's slider on the equalizer screen, then picks the preset menu item. */
    private static void preset(View root, int gain, String item, String... answers) {
        ((SeekBar) root.findViewById(R.id.band_container).findViewWithTag(0)).setProgress(gain + 150);
        // The slider set above is offset by 150, so a gain of 60 is progress 210 and a gain of 0
        // is progress 150; the menu then opens from the preset_set button.
        menu(root.findViewById(R.id.preset_set), item, answers);
    }

    @Test
    public void equalizerPresetSavedRenamedDeleted() throws Exception {
        MainActivity activity = fromDrawer("Equalizer");
        View root = activity.currentFragment.getView();
        TextView name = root.findViewById(R.id.preset_name);
        EqualizerSettings eq = EqualizerSettings.getInstance(activity);
        preset(root, 60, "Save preset", "Jazz");
        assertEquals(Arrays.asList("Jazz"), eq.getPresetNames());
        // Only the first band was moved, so the saved gains are 60 followed by four zeros.
        assertArrayEquals(new int[]{60, 0, 0, 0, 0}, eq.getPresetGains("Jazz"));
        // The new preset becomes the one shown in preset_name.
        assertEquals("Jazz", name.getText().toString());
        // Rename acts on the shown preset, Jazz, so only its name changes.
        preset(root, 60, "Rename preset", "Soft");
        assertEquals(Arrays.asList("Soft"), eq.getPresetNames());
        assertEquals("Soft", name.getText().toString());
        // Delete asks only for confirmation, hence the empty answer; afterwards no preset is
        // shown.
        preset(root, 60, "Delete preset", "");
        assertEquals(Arrays.asList(), eq.getPresetNames());
        assertEquals("No preset", name.getText().toString());
    }

    @Test
    public void presetRules() throws Exception {
        MainActivity activity = fromDrawer("Equalizer");
        View root = activity.currentFragment.getView();
        EqualizerSettings eq = EqualizerSettings.getInstance(activity);
        preset(root, 30, "Save preset", "A");
        preset(root, 40, "Save preset", "B");
        // Saving under a taken name asks first, then replaces that preset's gains.
        preset(root, 90, "Save preset", "A", "");
        // Above, two answers were given: the name, then an empty one that confirms the replace
        // question. A's first gain goes from 30 to 90.
        assertArrayEquals(new int[]{90, 0, 0, 0, 0}, eq.getPresetGains("A"));
        // Renaming onto a taken name is refused.
        eq.selectPreset("B");
        preset(root, 40, "Rename preset", "A");
        // Both names stay, in the same order, so the refused rename neither changed B nor removed
        // A.
        assertEquals(Arrays.asList("A", "B"), eq.getPresetNames());
        // A station whose setting named a deleted preset keeps its sound.
        eq.database.database.execSQL("INSERT INTO Config (StationId, Preset) VALUES (7, ?)", new Object[]{"B"});
        // Deletes B, the current preset, while station 7's Config row still names it.
        preset(root, 40, "Delete preset", "");
        assertEquals(Arrays.asList("A"), eq.getPresetNames());
        // With autoMode at 1, setDefaultPreset for station 7 must leave the bands at B's gains, 40
        // then zeros, even though B no longer exists.
        eq.autoMode = 1;
        eq.setDefaultPreset(7);
        assertArrayEquals(new int[]{40, 0, 0, 0, 0}, eq.bands);
    }

    @Test
    public void recordingsListedByFolderAndPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recordings setting 0 (the default): the app's music folder, where the recorder writes.
        assertEquals(0, Prefs.settings(app).getRecordingsMode());
        // The Jazz subfolder of the app's external music folder becomes a folder entry in the
        // list.
        File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Jazz");
        assertTrue(folder.mkdirs());
        File file = new File(folder, "Evening show.mp3");
        // The content is 4096 zero bytes; only the file's name and place matter to the checks
        // below.
        Files.write(file.toPath(), new byte[4096]);
        MainActivity activity = fromDrawer("Recordings");
        View list = activity.currentFragment.getView();
        // The file stays hidden until its folder is opened, so the list starts at folder level.
        assertNull(AppHost.find(list, "Evening show"));
        assertTrue(AppHost.click(list, "Jazz"));
        // The title is shown without the .mp3 extension. Tapping it both opens the playback dialog
        // and starts the service.
        assertTrue(AppHost.click(list, "Evening show"));
        assertTrue(FilePlaybackService.playerFragment instanceof FilePlaybackDialog);
        Intent started = shadowOf(app).getNextStartedService();
        // Skips any other services started before it. If FilePlaybackService was never started,
        // getNextStartedService runs out and returns null, and the loop fails on it.
        while (!started.getComponent().getClassName().equals(FilePlaybackService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The play command for that file (FilePlaybackServiceTest plays a file from this intent).
        assertEquals(1, started.getIntExtra("command", 0));
        // The url extra must be the file: URI of the very file written above.
        assertEquals(Uri.fromFile(file), started.getParcelableExtra("url"));
    }

    @Test
    public void troubleshootingShowsItsEntries() throws Exception {
        // Notifications are switched off before the screen is built, so the screen finds that
        // issue on its first check.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = fromDrawer("Troubleshooting");
        TroubleshootingFragment screen = (TroubleshootingFragment) activity.currentFragment;
        View root = screen.getView();
        // Notifications off: that entry shows as an issue and its section's all-clear row goes.
        assertEquals(View.VISIBLE, screen.bluetoothItem.getVisibility());
        assertTrue(screen.bluetoothItem.hasIssue);
        assertEquals(View.GONE, root.findViewById(R.id.troubleshooting_system_ok).getVisibility());
        // Nothing wrong with the network: its all-clear row shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.troubleshooting_notifications_item).getVisibility());
        // Each section's all-clear row stands in that section.
        assertSame(root.findViewById(R.id.network_section), root.findViewById(R.id.troubleshooting_notifications_item).getParent());
        assertSame(root.findViewById(R.id.location_section), root.findViewById(R.id.troubleshooting_network_ok).getParent());
        // The row shows its title and its issue, readable over the row.
        TextView title = screen.bluetoothItem.findViewById(R.id.title_edit);
        assertEquals("Notifications", title.getText().toString());
        assertEquals("Notifications are off. Tap to turn them on.", screen.bluetoothItem.statusText.getText().toString());
        // The row's background is a GradientDrawable, and its colour is what the title is drawn
        // over.
        int under = ((android.graphics.drawable.GradientDrawable) screen.bluetoothItem.getBackground()).getColor().getDefaultColor();
        // contrast comes from NowPlayingJobsTest; a value above 0.3 counts as readable here.
        assertTrue(contrast(title.getCurrentTextColor(), under) > 0.3);
    }

    @Test
    public void dataUsageResetSetsMeterToZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static dataUsagePrefs so that a value kept from an earlier test cannot hide
        // the ones written below.
        Prefs.dataUsagePrefs = null;
        // commit writes at once, before the activity reads the meters at start.
        Prefs.openPrefs(app, "data-usage").edit().putLong("WifiBytes", 5_000_000L).putLong("MobileBytes", 7_000L).commit();
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertEquals(5_000_000L, activity.wifiBytes);
        // The card is found by its visible title. The walk then climbs the parents to the first
        // one holding an item_menu_button; a card with no menu fails the test on the way up.
        View card = AppHost.find(activity.getWindow().getDecorView(), "Data usage");
        while (card.findViewById(R.id.item_menu_button) == null) {
            card = (View) card.getParent();
        }
        // Reset asks once for confirmation, then both the activity's counter and the stored
        // WifiBytes must read 0.
        menu(card.findViewById(R.id.item_menu_button), "Reset", "");
        assertEquals(0L, activity.wifiBytes);
        // The default of -1 tells a removed key apart from a stored 0.
        assertEquals(0L, Prefs.openPrefs(app, "data-usage").getLong("WifiBytes", -1));
    }

    /** Taps the settings row and picks the entry in its list dialog; the new activity afterwards. */
    private static MainActivity choose(MainActivity activity, String row, String entry) {
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), row));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog row is picked by part of its text.
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(entry));
        idle();
        // A theme or language change recreates the activity. The old instance is destroyed, and
        // later checks must use the new one.
        assertTrue(activity.isDestroyed());
        // The newest MainActivity is taken from the end of StationPlayer.playbackListeners, and
        // the cast expects to find it there.
        return (MainActivity) StationPlayer.playbackListeners.get(StationPlayer.playbackListeners.size() - 1);
    }

    @Test
    public void themeAndLanguageChangeRecreateTheActivity() throws Exception {
        MainActivity activity = fromDrawer("Settings");
        // White is the theme before any choice is made.
        assertEquals("White", activity.currentTheme);
        MainActivity dark = choose(activity, "Theme", "Dark");
        assertEquals("Dark", dark.currentTheme);
        assertTrue(dark.currentFragment instanceof SettingsFragment);
        MainActivity german = choose(dark, "Language", "Deutsch");
        // The language is stored as the app's own locale through LocaleManager, and
        // StationRepository must switch to de as well.
        assertEquals("de", RuntimeEnvironment.getApplication().getSystemService(LocaleManager.class).getApplicationLocales().get(0).getLanguage());
        assertEquals("de", StationRepository.getInstance(german).language);
    }
}
