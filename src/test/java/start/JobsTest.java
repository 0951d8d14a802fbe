/*
 * Drives MainActivity under Robolectric from launcher intents through AppHost.start, then checks
 * which screen ends up in activity.currentFragment after each user step. The steps cover launch,
 * favorites by extra or by action, back navigation, drawer settings, country browsing, the player
 * bar, recent history, toolbar search and a station's long-press popup. AppHost.click and
 * AppHost.find locate views by their visible text, so the tests depend on the labels and catalogue
 * station names the app shows. Each test starts its own activity. Steps that post work to the main
 * thread are followed by idling the main looper before anything is asserted.
 */
package start;

import android.content.Intent;
import android.view.View;

import app.playback.StationPlayer;
import app.prefs.Prefs;
import app.ui2.CountriesFragment;
import app.ui2.HubFragment;
import app.ui2.LocationsFragment;
import app.ui2.RecentlyListenedFragment;
import app.ui2.ItemListFragment;
import app.ui2.SettingsFragment;

import com.solnera.vradio.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screen jobs, each started from the launcher as Android does (AppHost). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The cast assumes the intent launches MainActivity; any other activity fails here with a
     * ClassCastException.
     */
    private static MainActivity start(Intent intent) throws Exception {
        return (MainActivity) AppHost.start(intent);
    }

    /**
     * Favorites has no fragment class of its own: it is an ItemListFragment whose fragmentType
     * prints as "Favorites". String.valueOf turns a null type into "null", which fails the match
     * instead of throwing.
     */
    private static boolean isFavorites(MainActivity activity) {
        return activity.currentFragment instanceof ItemListFragment
                && String.valueOf(((ItemListFragment) activity.currentFragment).fragmentType).equals("Favorites");
    }

    @Test
    public void launcherShowsHub() throws Exception {
        // A plain launcher intent, with no extra and no action, must land on the hub, which offers
        // a Countries entry.
        MainActivity activity = start(AppHost.launcherIntent());
        assertTrue(activity.currentFragment instanceof HubFragment);
        assertNotNull(AppHost.find(activity.getWindow().getDecorView(), "Countries"));
    }

    @Test
    public void featureExtraOpensFavorites() throws Exception {
        // The feature=favorites extra on the launcher intent skips the hub and opens Favorites
        // directly.
        assertTrue(isFavorites(start(AppHost.launcherIntent().putExtra("feature", "favorites"))));
    }

    @Test
    public void showFavoritesActionOpensFavorites() throws Exception {
        // Here a custom action, not an extra, selects Favorites; both routes must reach the same
        // screen.
        Intent intent = AppHost.launcherIntent().setAction("com.solnera.vradio.SHOW_FAVORITES");
        assertTrue(isFavorites(start(intent)));
    }

    @Test
    public void backReturnsToPreviousScreen() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        // Builds a stack of hub, Favorites and Settings, then unwinds it one back press at a time.
        assertTrue(AppHost.click(decor, "Favorites"));
        assertTrue(isFavorites(activity));
        activity.openSettings();
        assertTrue(activity.currentFragment instanceof SettingsFragment);
        activity.onBackPressed();
        assertTrue(isFavorites(activity));
        activity.onBackPressed();
        assertTrue(activity.currentFragment instanceof HubFragment);
        // Lets the work posted by the earlier back presses run before the last press. With the hub
        // at the bottom, that press finishes the activity instead of changing screens.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
    @Test
    public void settingsFromDrawerSavesChange() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        java.util.ArrayList<View> nav = new java.util.ArrayList<>();
        // The drawer toggle has no text, only a content description, so the search needs
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION. get(0) throws IndexOutOfBoundsException if that
        // description changes.
        activity.getWindow().getDecorView().findViewsWithText(nav, "Open navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        // Runs the drawer opening before the Settings item is clicked, and that click is searched
        // only inside nav_view.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppHost.click(activity.findViewById(com.solnera.vradio.R.id.nav_view), "Settings"));
        assertTrue(activity.currentFragment instanceof SettingsFragment);
        // Reads auto-play with the same default, true, as the later read, so the check holds
        // whether or not the key was ever written: one tap must flip it.
        boolean before = Prefs.settings(activity).prefs.getBoolean("pref_key_auto_play", true);
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Play when the app starts"));
        assertEquals(!before, Prefs.settings(activity).prefs.getBoolean("pref_key_auto_play", true));
    }

    @Test
    public void browseCountryRegionStations() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        assertTrue(AppHost.click(decor, "Countries"));
        assertTrue(activity.currentFragment instanceof CountriesFragment);
        assertTrue(AppHost.click(decor, "United Kingdom"));
        // Some countries go straight to their stations and others list locations first. The branch
        // accepts either path, provided it ends on an ItemListFragment that shows London Jazz.
        if (activity.currentFragment instanceof LocationsFragment) {
            assertTrue(AppHost.click(decor, "London"));
        }
        assertTrue(activity.currentFragment instanceof ItemListFragment);
        assertNotNull(AppHost.find(decor, "London Jazz"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void countriesListOnlyCatalogueCountries() throws Exception {
        // The en-rUS qualifier gives the run a US locale, and the count read through adapter.a()
        // must still be 3.
        MainActivity activity = start(AppHost.launcherIntent());
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Countries"));
        // a US device moves Canada ahead, which the catalogue lacks: no empty flag stands in for it
        assertEquals(3, ((CountriesFragment) activity.currentFragment).adapter.a());
    }

    @Test
    public void playerBarPlaySendsPlayCommand() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        // The result is ignored; later calls then return only the commands started by this test's
        // taps.
        AppHost.startedCommands();
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        // Tapping the station row starts exactly one command, 1, and sets
        // StationPlayer.currentStation.
        assertEquals(java.util.Arrays.asList(1), AppHost.startedCommands());
        assertEquals("London Jazz", StationPlayer.currentStation.name);
        View playStop = activity.findViewById(com.solnera.vradio.R.id.player_bar).findViewById(com.solnera.vradio.R.id.player_toggle);
        // Each toggle comes one second of clock time after the previous tap, so the taps are
        // spaced apart.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        assertTrue(playStop.performClick());
        // The first toggle stops playback: currentSource drops to 0 and no command starts, which
        // is why the final list holds only the replay.
        assertEquals(0, StationPlayer.currentSource);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        assertTrue(playStop.performClick());
        // The second toggle plays again, adding the single command 1 and bringing currentSource
        // back to 1.
        assertEquals(java.util.Arrays.asList(1), AppHost.startedCommands());
        assertEquals(1, StationPlayer.currentSource);
    }

    @Test
    public void recentlyListenedClearAndUndo() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        // Playing two stations a second apart leaves entries in StationPlayer.recentStations.
        assertTrue(AppHost.click(decor, "London Jazz"));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        assertTrue(AppHost.click(decor, "London Talk"));
        // Opens the recently-listened screen directly through showScreen instead of by taps; the
        // idle then lets it come up.
        activity.showScreen(new RecentlyListenedFragment(), true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(StationPlayer.recentStations.size() > 0);
        // On this screen help_button empties the history. The idle lets that run before the size
        // is read, and Undo must restore the entries afterwards.
        assertTrue(decor.findViewById(com.solnera.vradio.R.id.help_button).performClick());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, StationPlayer.recentStations.size());
        assertTrue(AppHost.click(decor, "Undo"));
        assertTrue(StationPlayer.recentStations.size() > 0);
    }

    @Test
    public void toolbarSearchShowsMatchingStation() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        // The shadow returns the options menu the activity built, so the search view can be driven
        // without touching the toolbar.
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) menu.findItem(com.solnera.vradio.R.id.action_search).getActionView();
        // With submit set to true, setQuery fires the submit path. After idling, the screen is an
        // ItemListFragment of type Search whose first item is Brno Jazz.
        search.setQuery("Brno", true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof ItemListFragment);
        assertEquals("Search", String.valueOf(((ItemListFragment) activity.currentFragment).fragmentType));
        ItemListFragment results = (ItemListFragment) activity.currentFragment;
        assertEquals("Brno Jazz", ((app.model.Station2) results.items.get(0)).name);
        // Checks that the result is both in the list data and drawn in the fragment's view.
        assertNotNull(AppHost.find(results.getView(), "Brno Jazz"));
    }

    @Test
    public void stationPopupAddsToFavorites() throws Exception {
        MainActivity activity = start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        // The text view found by its label is not long-clickable itself, so the loop climbs to the
        // nearest ancestor that is. With no such ancestor, the climb ends in an exception at the
        // top of the tree.
        View row = AppHost.find(decor, "London Jazz");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The long press shows a PopupWindow; the application shadow returns the latest one, whose
        // content holds Add to favorites.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(AppHost.click(popup.getContentView(), "Add to favorites"));
        // Opening Favorites afterwards must list the station the popup just added.
        assertTrue(AppHost.click(decor, "Favorites"));
        assertTrue(isFavorites(activity));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "London Jazz"));
    }
}
