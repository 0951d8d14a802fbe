/*
 * Checks that intents sent to an already running MainActivity are routed by onNewIntent to the
 * right screen or playback, and that the Start screen setting decides what a later launch shows.
 * deliver pushes each intent through AppHost's activity controller, pinned to the launcher's
 * component, then idles the main looper so the handling has run before any assertion. The first
 * test sends five intents in a row to one activity, so each check depends on the screen before it
 * having been replaced.
 */
package start;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.playback.StationPlayer;
import app.ui2.AlarmClocksFragment;
import app.ui2.HubFragment;
import app.ui2.ItemListFragment;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intents that reach the open (singleTask) MainActivity through onNewIntent, and the start-screen setting. */
@RunWith(RobolectricTestRunner.class)
public class NewIntentJobsTest {

    /**
     * Favorites means an ItemListFragment whose type prints as "Favorites"; String.valueOf keeps a
     * null type from throwing.
     */
    private static boolean isFavorites(MainActivity activity) {
        return activity.currentFragment instanceof ItemListFragment
                && String.valueOf(((ItemListFragment) activity.currentFragment).fragmentType).equals("Favorites");
    }

    /** Delivers the intent to the running activity as Android does for a singleTask activity. */
    private static void deliver(Intent intent) {
        // setComponent changes the intent in place so it targets the launcher's activity, as
        // routing to the open singleTask instance needs.
        AppHost.controller.newIntent(intent.setComponent(AppHost.launcherIntent().getComponent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void intentsReachTheOpenActivity() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertTrue(activity.currentFragment instanceof HubFragment);
        // Drops earlier commands so that the contains check sees only those started by the view
        // link.
        AppHost.startedCommands();
        // The id query of the link chooses the station: id 5 must play Berlin Pop and start
        // command 1.
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/play?id=5")));
        assertEquals("Berlin Pop", StationPlayer.currentStation.name);
        assertTrue(AppHost.startedCommands().contains(1));
        deliver(new Intent("com.solnera.vradio.SHOW_FAVORITES"));
        assertTrue(isFavorites(activity));
        deliver(new Intent("android.intent.action.SHOW_ALARMS"));
        assertTrue(activity.currentFragment instanceof AlarmClocksFragment);
        deliver(new Intent(Intent.ACTION_MAIN).putExtra("feature", "favorites"));
        assertTrue(isFavorites(activity));
        // The search query is lower case, yet it must play London Talk, so matching here does not
        // depend on case.
        deliver(new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("query", "london talk"));
        assertEquals("London Talk", StationPlayer.currentStation.name);
    }

    @Test
    public void chosenStartScreenOpensOnTheNextLaunch() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        activity.openSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // The Start screen entry opens an AlertDialog list. performItemClick needs the item's
        // adapter position, taken from the row found by its label, spelled Favourites as the
        // dialog shows it.
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Start screen"));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View item = AppHost.find(choices, "Favourites");
        choices.performItemClick(item, choices.getPositionForView(item), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh plain launch now opens Favorites, which proves the choice was stored and is read
        // at start.
        assertTrue(isFavorites((MainActivity) AppHost.start(AppHost.launcherIntent())));
    }
}
