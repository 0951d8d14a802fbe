/*
 * Robolectric tests that start MainActivity from the launcher intent and move through screens,
 * then check what each screen shows or stores. The screens are Now Playing with its favourite
 * button, the My stations add-station editor, titles history, the Titles collection and a new
 * favourites folder. addStationScreen and playTitle bring the activity to a screen and assert it
 * is there, so their tests start from a known fragment. Popup menus are found as the shadow
 * application's latest PopupWindow and dialogs through ShadowDialog. awaitText polls because
 * titles are stored off the main thread.
 */
package start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.Station2;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.ui2.ItemListFragment;
import app.ui2.NowPlayingFragment;
import app.ui2.TitlesCollectionFragment;
import app.ui2.TitlesHistoryFragment;
import app.ui2.UserStationEditFragment;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import receivers.GenericReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen jobs (Now Playing, my stations, favourites, titles), each started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    private static void idle() {
        // Runs the tasks already due on the main looper, such as fragment commits, broadcasts and
        // posted clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the view and lifted again at once (a tap). */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, through dispatchTouchEvent so the view's
        // touch handling sees them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void playerBarTapOpensNowPlayingAndTogglesFavorite() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        tap(activity.findViewById(R.id.player_bar));
        NowPlayingFragment nowPlaying = (NowPlayingFragment) activity.J().findFragmentByTag("np");
        View view = nowPlaying.getView();
        assertTrue(nowPlaying.getDialog().isShowing());
        assertEquals("London Jazz", ((TextView) view.findViewById(R.id.txtStationName)).getText().toString());
        StationRepository repository = StationRepository.getInstance(activity);
        // The starting state is recorded, so the test holds whether or not the station begins as a
        // favourite. Two clicks must come back to it.
        boolean favorite = repository.isFavorite(StationPlayer.currentStation, null);
        assertTrue(view.findViewById(R.id.btnFavorite).performClick());
        idle();
        assertEquals(!favorite, repository.isFavorite(StationPlayer.currentStation, null));
        assertTrue(view.findViewById(R.id.btnFavorite).performClick());
        idle();
        assertEquals(favorite, repository.isFavorite(StationPlayer.currentStation, null));
    }

    /** My stations from the hub, then its add-station screen from the search button's menu. */
    private static MainActivity addStationScreen() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        View decor = activity.getWindow().getDecorView();
        assertTrue(AppHost.click(decor, "My stations"));
        assertTrue(activity.findViewById(R.id.img_search).performClick());
        idle();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The menu item is found by the text of R.string.addAllToQueue, and it must lead to
        // UserStationEditFragment.
        assertTrue(AppHost.click(menu.getContentView(), activity.getString(R.string.addAllToQueue)));
        assertTrue(activity.currentFragment instanceof UserStationEditFragment);
        assertNotNull(AppHost.find(decor, activity.getString(R.string.add_station)));
        return activity;
    }

    @Test
    public void myStationsAddStationByUrl() throws Exception {
        MainActivity activity = addStationScreen();
        View editor = activity.currentFragment.getView();
        ((EditText) editor.findViewById(R.id.name_edit)).setText("Loopback FM");
        ((EditText) editor.findViewById(R.id.url_edit)).setText("127.0.0.1:8000/live");
        assertTrue(editor.findViewById(R.id.save_button).performClick());
        // Back after saving must return to the My stations list showing the new name.
        activity.onBackPressed();
        idle();
        assertTrue(activity.currentFragment instanceof ItemListFragment);
        assertEquals(Screen.UserStations, ((ItemListFragment) activity.currentFragment).fragmentType);
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Loopback FM"));
        // The ids of the user's stations, in order. The last entry is taken as the one just added.
        java.util.ArrayList mine = StationRepository.getInstance(activity).userStations.children;
        Station2 added = StationRepository.getInstance(activity).getStation(activity, (Integer) mine.get(mine.size() - 1));
        assertEquals("http://127.0.0.1:8000/live", added.streams.get(0).payloadText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myStationsIconPhotoIsTurnedAsItsExifSays() throws Exception {
        MainActivity activity = addStationScreen();
        assertTrue(activity.currentFragment.getView().findViewById(R.id.station_icon).performClick());
        idle();
        // Photo 4 is flipped top to bottom, which leaves left and right in place.
        NowPlayingJobsTest.pick(activity, NowPlayingJobsTest.photo(activity, 4)); // 4: flipped top to bottom
        // (8, 32) is in the left half, which stays red after a top-to-bottom flip. Blue there
        // would mean the image was mirrored instead.
        int left = ((UserStationEditFragment) activity.currentFragment).artwork.getPixel(8, 32);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 80);
    }

    /** A title that played, as the service broadcasts it (GenericReceiver TAG_INFO), then the history screen from the hub. */
    private static MainActivity playTitle(String title) throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        // An explicit broadcast to GenericReceiver with the playing station's id under "s", the
        // title under "t" and false under "c".
        activity.sendBroadcast(new Intent("com.solnera.vradio.TAG_INFO").setClass(activity, GenericReceiver.class)
                .putExtra("s", StationPlayer.currentStation.stationId).putExtra("t", title).putExtra("c", false));
        // Delivers the broadcast, so the title is recorded before the history screen opens.
        idle();
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Titles history"));
        assertTrue(activity.currentFragment instanceof TitlesHistoryFragment);
        return activity;
    }

    /** Runs the main looper until the current screen shows the text (the collection's work thread stores titles). */
    private static View awaitText(MainActivity activity, String text) throws InterruptedException {
        // Up to 100 tries with 50 ms sleeps, about 5 seconds, before failing with the missing
        // text.
        for (int i = 0; i < 100; i++) {
            idle();
            View found = AppHost.find(activity.currentFragment.getView(), text);
            if (found != null) {
                return found;
            }
            // Idle runs only the main looper, so the sleep gives the storing thread time to finish
            // and post its result.
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void playedTitleIsListedInTitlesHistory() throws Exception {
        MainActivity activity = playTitle("Miles Davis - So What");
        awaitText(activity, "So What");
        // The entry must also show the station the title played on.
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "London Jazz"));
    }

    @Test
    public void titleSavedFromHistoryIsListedInTitles() throws Exception {
        MainActivity activity = playTitle("Nina Simone - Sinnerman");
        awaitText(activity, "Sinnerman");
        // Clicking the title opens a popup whose add_favorite item saves it to Titles.
        assertTrue(AppHost.click(activity.currentFragment.getView(), "Sinnerman"));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(AppHost.click(popup.getContentView(), activity.getString(R.string.add_favorite)));
        // Back to the hub, where the Titles screen is opened.
        activity.onBackPressed();
        idle();
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Titles"));
        assertTrue(activity.currentFragment instanceof TitlesCollectionFragment);
        awaitText(activity, "Sinnerman");
    }

    @Test
    public void favoritesNewFolderIsListedAndOpens() throws Exception {
        // The "feature" extra set to "favorites" starts the activity on the favourites screen.
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent().putExtra("feature", "favorites"));
        assertTrue(activity.findViewById(R.id.img_search).performClick());
        idle();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The item found by the text of R.string.action_rename opens the dialog for the new
        // folder's name.
        assertTrue(AppHost.click(menu.getContentView(), activity.getString(R.string.action_rename)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Evening");
        // Confirming the dialog creates the folder, which must then be listed by its name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppHost.click(activity.currentFragment.getView(), "Evening"));
        // After the folder is opened from the top level, path holds one entry.
        assertEquals(1, ((ItemListFragment) activity.currentFragment).path.size());
    }
}
