/*
 * Each test starts the app through AppHost, which resets static state, then drives the screens by
 * tapping shown text and checks the current fragment, the order of a list or the player's current
 * station. The favourites tests add catalogue stations and a folder through the repository before
 * opening the screen. The popular test runs a local content server and points the app at it with a
 * system property. The entry tests send intents aimed at the launcher's activity.
 * AppHost.startedCommands is called once first to drain earlier starts, so its later result holds
 * only the starts from the step under test.
 */
package start;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.media.effects.StringUtils;
import app.model.Station2;
import app.model.TreeNode;
import app.playback.BillingSupport;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.ui2.AlarmClocksFragment;
import app.ui2.CategoriesFragment;
import app.ui2.ItemListFragment;
import app.ui2.NetworksFragment;
import app.ui2.PopularFragment;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;
import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs (favourites sorting and folders, popular, categories, networks, the intents), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The catalogue station of that name. */
    static Station2 station(MainActivity activity, String name) {
        // The search may return items that are not stations, so the results are filtered for a
        // station with exactly this name; get() throws if there is none.
        return (Station2) StationRepository.getInstance(activity).searchStations(activity, name).stream()
                .filter(o -> o instanceof Station2 && name.equals(((Station2) o).name)).findFirst().get();
    }

    private static PopupWindow latestPopup(MainActivity activity) {
        // The last popup window shown in the app, which holds the menu just opened.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** Starts at the hub with these stations and a folder "Evening" as favourites, then opens Favorites from its tile. */
    private static MainActivity favorites(String... names) throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        StationRepository repository = StationRepository.getInstance(activity);
        for (String name : names) {
            repository.addToFavorites(activity, station(activity, name), null);
        }
        // Adding the group must succeed; it becomes the folder the move test targets.
        assertTrue(StationRepository.addGroup(repository.favorites, null, "Evening"));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Favorites"));
        return activity;
    }

    private static int indexOf(ItemListFragment list, String name) {
        // Finds the station object first, then its position in the fragment's items.
        return list.items.indexOf(list.items.stream().filter(o -> o instanceof Station2 && name.equals(((Station2) o).name)).findFirst().orElse(null));
    }

    /** Runs the main looper until the current screen shows the text (work threads fetch and post). */
    private static View awaitText(MainActivity activity, String text) throws InterruptedException {
        // Up to 100 rounds with 50 ms pauses, about 5 s, because real worker threads post their
        // results to the paused main looper.
        for (int i = 0; i < 100; i++) {
            idle();
            View found = AppHost.find(activity.currentFragment.getView(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + text);
    }

    /** An intent with that action aimed at the launcher's activity (the manifest lists the action for it). */
    private static Intent entry(String action) {
        // Only the component is copied from the launcher intent, so the given action reaches that
        // activity directly.
        return new Intent(action).setComponent(AppHost.launcherIntent().getComponent());
    }

    @Test
    public void favoritesSortByName() throws Exception {
        MainActivity activity = favorites("London Talk", "Brno Jazz", "London Jazz");
        ItemListFragment list = (ItemListFragment) activity.currentFragment;
        // Before sorting, London Talk, added first, stands ahead of Brno Jazz, so the list is not
        // yet in name order.
        assertTrue(indexOf(list, "London Talk") < indexOf(list, "Brno Jazz"));
        // performClick returns true only when a click listener ran.
        assertTrue(list.getView().findViewById(R.id.img_sort_arrow).performClick());
        assertTrue(AppHost.click(latestPopup(activity).getContentView(), activity.getString(R.string.sort_by_name)));
        assertTrue(indexOf(list, "Brno Jazz") < indexOf(list, "London Jazz"));
        // By name: Brno Jazz < London Jazz < London Talk.
        assertTrue(indexOf(list, "London Jazz") < indexOf(list, "London Talk"));
        // The chosen sort is stored as style 1.
        assertEquals(1, list.getSortStyle(activity));
    }

    @Test
    public void favoriteStationMovedIntoFolder() throws Exception {
        MainActivity activity = favorites("London Jazz");
        View row = AppHost.find(activity.currentFragment.getView(), "London Jazz");
        // find returns the text view, so this climbs to the row that handles the long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        idle();
        assertTrue(AppHost.click(latestPopup(activity).getContentView(), activity.getString(R.string.menu_move_to_folder)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = AppHost.find(dialog.getWindow().getDecorView(), "Evening");
        ListView choices = (ListView) item.getParent();
        // Picks the folder as a list tap would, at the position of its row.
        choices.performItemClick(item, choices.getPositionForView(item), 0);
        idle();
        StationRepository repository = StationRepository.getInstance(activity);
        Integer id = station(activity, "London Jazz").stationId;
        // The station id now sits in the first folder's children and no longer at the top level.
        assertTrue(((TreeNode) repository.favorites.findChildren(null, null).get(0)).children.contains(id));
        assertFalse(repository.favorites.children.contains(id));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Evening"));
    }

    @Test
    public void popularShowsTheServersChartAndPlaysAStation() throws Exception {
        ContentServer server = new ContentServer();
        // Set before the app starts and cleared in finally, so no other test is pointed at this
        // server.
        System.setProperty("vradio.server.base", server.baseUrl());
        try {
            MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
            String country = StringUtils.getCountryCode(activity);
            // Cleared so no entry left by an earlier test is held under this country.
            BillingSupport.pendingById.remove(country);
            int jazz = station(activity, "London Jazz").stationId;
            int talk = station(activity, "London Talk").stationId;
            // three charts, each "id#score#change" per station
            server.popular.put(country, jazz + "#9.5#1#" + talk + "#7.25#-1~" + talk + "#4#0~" + jazz + "#3#2");
            assertTrue(AppHost.click(activity.getWindow().getDecorView(), activity.getString(R.string.title_popular)));
            assertTrue(activity.currentFragment instanceof PopularFragment);
            // Drains earlier starts before the tap.
            AppHost.startedCommands();
            // awaitText returns the shown view itself, so click matches it at once and taps it or
            // its clickable parent.
            assertTrue(AppHost.click(awaitText(activity, "London Talk"), "London Talk"));
            // The tap started the service exactly once, with command 1.
            assertEquals(java.util.Arrays.asList(1), AppHost.startedCommands());
            assertEquals("London Talk", StationPlayer.currentStation.name);
        } finally {
            server.stop();
            System.clearProperty("vradio.server.base");
        }
    }

    @Test
    public void categoryAndGenreListTheirStations() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        assertTrue(AppHost.click(decor, "Categories"));
        assertTrue(activity.currentFragment instanceof CategoriesFragment);
        assertTrue(AppHost.click(decor, "Jazz"));
        // The genre screen is an item list in BrowseGenre mode.
        assertEquals(Screen.BrowseGenre, ((ItemListFragment) activity.currentFragment).fragmentType);
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "London Jazz"));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Radio Vltava"));
        // Back returns to the category list, where Talk is shown.
        activity.onBackPressed();
        idle();
        assertTrue(AppHost.click(decor, "Talk"));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "German Sport"));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "London Talk"));
    }

    @Test
    public void networkListsItsStations() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        assertTrue(AppHost.click(decor, "Networks"));
        assertTrue(activity.currentFragment instanceof NetworksFragment);
        assertTrue(AppHost.click(decor, "City Waves"));
        // Opening a network shows an item list in BrowseNetwork mode.
        assertEquals(Screen.BrowseNetwork, ((ItemListFragment) activity.currentFragment).fragmentType);
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Berlin Pop"));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Berlin Classic"));
    }

    @Test
    public void viewLinkWithIdPlaysThatStation() throws Exception {
        AppHost.startedCommands();
        // The link's id query, 5, names the catalogue station Berlin Pop, which starts playing
        // without any further tap.
        AppHost.start(entry(Intent.ACTION_VIEW).setData(Uri.parse("https://player.example/play?id=5")));
        assertEquals("Berlin Pop", StationPlayer.currentStation.name);
        assertTrue(AppHost.startedCommands().contains(1));
    }

    @Test
    public void voiceSearchPlaysAtOnce() throws Exception {
        AppHost.startedCommands();
        // The lower-case query still matches London Talk, which plays without a list to choose
        // from.
        AppHost.start(entry("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("query", "london talk"));
        assertEquals("London Talk", StationPlayer.currentStation.name);
        assertTrue(AppHost.startedCommands().contains(1));
    }

    @Test
    public void showAlarmsOpensTheAlarmList() throws Exception {
        // The alarms action opens the alarm list directly.
        MainActivity activity = (MainActivity) AppHost.start(entry("android.intent.action.SHOW_ALARMS"));
        assertTrue(activity.currentFragment instanceof AlarmClocksFragment);
    }
}
