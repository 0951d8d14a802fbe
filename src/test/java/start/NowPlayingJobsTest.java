/*
 * Robolectric tests that start MainActivity from the launcher intent, play a hub station and open
 * Now Playing with a tap on the player bar. They then work its buttons, options menu, swipe and
 * look options, and check the player's current station, started intents, saved preferences and
 * drawn pixels. The helpers set the path: nowPlaying opens the screen, nowPlayingMenu picks a
 * popup item by id, shown finds a dialog screen by class, and photo with pick returns a generated
 * JPEG as an activity result. Many tests move the shadow clock a second forward before a tap, so
 * the tap before it does not cancel it. Purchase tests undo the purchase and Billing.premium in
 * finally.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.colorpicker.ColorPickerDialog;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback.Billing;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.prefs.Prefs;
import app.ui2.NowPlayingFragment;
import app.ui2.NowPlayingOptionsFragment;
import app.ui2.SongPickerFragment;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

import ui.OptionView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.BrowseJobsTest.idle;
import static start.BrowseJobsTest.station;

/** Now Playing jobs (the quick station picker, share, similar stations, look options) and its arrows, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingJobsTest {

    /** Plays London Jazz from the hub and opens Now Playing with a tap on the player bar. */
    public static NowPlayingFragment nowPlaying(MainActivity activity) {
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Jazz"));
        View bar = activity.findViewById(R.id.player_bar);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10) go through dispatchTouchEvent instead of
        // performClick, so the bar's own touch handling gets a real tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Fragment work is posted to the main looper, so the screen is only added, and findable by
        // the "np" tag, after this idle.
        idle();
        return (NowPlayingFragment) activity.J().findFragmentByTag("np");
    }

    /** The dialog screen of that class that MainActivity.showFragment added. */
    private static <T> T shown(MainActivity activity, Class<T> type) {
        // Returns the first fragment of the class in iteration order, so an earlier one wins if
        // two are present. With none, the test fails with the class name.
        for (Object fragment : activity.J().c.i()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** Opens Now Playing's options menu (the button beside the title) and picks the item. */
    private static void nowPlayingMenu(NowPlayingFragment nowPlaying, int itemId) {
        // performClick returns false when the view has no click listener, which fails the test
        // before any menu lookup.
        assertTrue(nowPlaying.getView().findViewById(R.id.txtRightNavigation).performClick());
        // ShadowPopupMenu keeps the last menu shown, which is the one the click just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu listener directly with the item, as a tap would, and requires true
        // (handled). The tests use id 2 to share, 4 for similar stations and 5 for look options.
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId)));
        idle();
    }

    /** A square JPEG photo, red on its left half and blue on its right, with this EXIF orientation. */
    static Uri photo(Context context, int orientation) throws Exception {
        // At 64 × 64 the colour boundary falls at x = 32: columns 0 to 31 stay red and 32 to 63
        // turn blue. A pixel such as (8, 32) is red before any turning.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(32, 0, 64, 64, blue);
        // The fixed name in the cache directory means each call overwrites the last photo.
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps colours close, but JPEG still shifts them, which is why blue tests
            // thresholds and not exact values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Only the orientation tag is rewritten, and the pixels stay unturned. So whoever loads
        // the photo must apply the tag for the expected colours to land where the tests look.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    /** Answers the picker that the activity started with the photo, as a gallery app would. */
    static void pick(Activity activity, Uri photo) {
        // Takes the request the activity started for a result. It is expected to come from the
        // click made just before.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers RESULT_OK with the photo URI as data to the activity that made the request, as
        // a gallery would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /** Whether the pixel is mostly blue (a JPEG's colours are near, not exact). */
    static boolean blue(int pixel) {
        // Thresholds on 0 to 255: pure blue (0, 0, 255) passes, and pure red (255, 0, 0) fails on
        // both tests.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 80;
    }

    /** How far a text's colour, laid over the colour under it, stands out from that colour: 0 to 1 in brightness. */
    static double contrast(int text, int under) {
        // blendColors first lays the text colour over the colour under it, so the compared colour
        // is the one actually seen.
        int shown = StringUtils.blendColors(text, under);
        // The weighted difference of red, green and blue (0.299, 0.587, 0.114) is a brightness
        // gap, and dividing by 255 maps it to 0 to 1. White over black gives (0.299 + 0.587 +
        // 0.114) × 255 / 255 = 1.
        return Math.abs(0.299 * (Color.red(shown) - Color.red(under)) + 0.587 * (Color.green(shown) - Color.green(under))
                + 0.114 * (Color.blue(shown) - Color.blue(under))) / 255;
    }

    @Test
    public void textsStandOutFromTheDefaultBackground() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        View view = nowPlaying(activity).getView();
        // The theme's colour for Now Playing, over the window under it.
        int under = StringUtils.blendColors(((ColorDrawable) view.findViewById(R.id.background_color).getBackground()).getColor(),
                ((ColorDrawable) view.getRootView().getBackground()).getColor());
        // Each label must stand out by more than half the range. Grey 127 over black scores 127 /
        // 255 ≈ 0.498 and would fail, while white scores 1.
        for (int id : new int[]{R.id.txtStationName, R.id.txtAlbumTitle, R.id.txtStatus}) {
            assertTrue(contrast(((TextView) view.findViewById(id)).getCurrentTextColor(), under) > 0.5);
        }
        // The name must be the played station, so the colours above were read from a filled label.
        assertEquals("London Jazz", ((TextView) view.findViewById(R.id.txtStationName)).getText().toString());
    }

    @Test
    public void closedNowPlayingStopsItsOneSecondTick() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        NowPlayingFragment nowPlaying = nowPlaying(activity);
        assertTrue(nowPlaying.handler.hasMessages(0)); // the elapsed-time tick, re-posted each second
        // The left navigation button closes Now Playing, which must remove the pending tick.
        assertTrue(nowPlaying.getView().findViewById(R.id.txtLeftNavigation).performClick());
        idle();
        // Two seconds would let a still-running one-second tick post again, so an empty queue
        // afterwards shows the close removed it.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        idle();
        assertFalse(nowPlaying.handler.hasMessages(0));
    }

    @Test
    public void favoritesPickerPlaysPickedStation() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // London Talk is added to favourites before Now Playing opens, so the picker has a station
        // other than the one playing.
        StationRepository.getInstance(activity).addToFavorites(activity, station(activity, "London Talk"), null);
        assertTrue(nowPlaying(activity).getView().findViewById(R.id.btnEqualizer).performClick());
        idle();
        // The picker lives in its own dialog window, so clicks are sought in that window's decor
        // and not the activity's.
        View picker = shown(activity, SongPickerFragment.class).getDialog().getWindow().getDecorView();
        // A second forward, so the click below is not taken as a repeat of the previous tap.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // This result is dropped so the assertion below sees only the commands the picker click
        // starts.
        AppHost.startedCommands();
        assertTrue(AppHost.click(picker, "London Talk"));
        // Exactly one command, with the value 1, must follow the pick.
        assertEquals(java.util.Arrays.asList(1), AppHost.startedCommands());
        assertEquals("London Talk", StationPlayer.currentStation.name);
    }

    @Test
    public void arrowsPlayTheStationsTheirDescriptionsName() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // London Talk plays first and London Jazz second (in nowPlaying). So Talk is the previous
        // station and, after going back to it, Jazz is the next.
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Talk"));
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        View view = nowPlaying(activity).getView();
        View previous = view.findViewById(R.id.btnPreviousStation);
        assertEquals("Previous station: London Talk", previous.getContentDescription());
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // The click must play the station the description named, Talk.
        assertTrue(previous.performClick());
        idle();
        assertEquals("London Talk", StationPlayer.currentStation.name);
        View next = view.findViewById(R.id.btnNextStation);
        assertEquals("Next station: London Jazz", next.getContentDescription());
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // From Talk, the next arrow must return to Jazz.
        assertTrue(next.performClick());
        idle();
        assertEquals("London Jazz", StationPlayer.currentStation.name);
    }

    @Test
    public void shareSendsTheStation() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        nowPlayingMenu(nowPlaying(activity), 2);
        // The share goes out as a chooser, with the ACTION_SEND intent held in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("London Jazz"));
        // The shared text must carry "id=" followed by the playing station's id, besides its name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + StationPlayer.currentStation.stationId));
    }

    @Test
    public void similarStationsPlayOne() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        nowPlayingMenu(nowPlaying(activity), 4);
        SongPickerFragment picker = shown(activity, SongPickerFragment.class);
        // The first listed station must not be London Jazz itself, so the list is not just the
        // playing station.
        Station2 similar = (Station2) picker.resultAdapter.stations.get(0);
        assertTrue(similar.stationId != station(activity, "London Jazz").stationId);
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // The click is made in the picker's dialog window, found by the station's name.
        assertTrue(AppHost.click(picker.getDialog().getWindow().getDecorView(), similar.name));
        assertEquals(similar.name, StationPlayer.currentStation.name);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void artworkAreaGetsTheRoomLeft() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        // A height above zero shows the artwork container got space after layout. A layout that
        // gave it none would measure 0.
        assertTrue(nowPlaying(activity).getView().findViewById(R.id.albumImageLayout).getHeight() > 0);
    }

    @Test
    public void lookOptionsCustomColourIsSaved() throws Exception {
        // The purchase set here is cleared in finally, together with Billing.premium, so a failed
        // assertion does not leave it for later tests.
        i1.a_2.setPurchaseForTest("ads_removal");
        try {
            MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
            NowPlayingFragment nowPlaying = nowPlaying(activity);
            nowPlayingMenu(nowPlaying, 5);
            View options = shown(activity, NowPlayingOptionsFragment.class).getView();
            OptionView custom = options.findViewById(R.id.tintedImage);
            // The colour before the pick, to prove the pick changed it.
            int before = custom.getColor();
            assertTrue(custom.performClick());
            idle();
            ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            View hue = picker.findViewById(R.id.hue);
            View square = picker.findViewById(R.id.cpv);
            // Touches the hue bar two thirds down, then the square near its top-right corner (90%
            // across, 10% down). Only ACTION_DOWN is sent, so each view must take its value on the
            // down alone.
            hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() * 2 / 3f, 0));
            square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getMeasuredWidth() * 0.9f, square.getMeasuredHeight() * 0.1f, 0));
            int chosen = picker.getColor2();
            assertTrue(chosen != before);
            assertTrue(picker.findViewById(R.id.close).performClick());
            idle();
            // After the picker closes, the npBgColor preference must read 1, and
            // getNowPlayingBackgroundColor with 0 must return the chosen colour.
            assertEquals(1, Prefs.get(activity).preferences.getInt("npBgColor", 0));
            assertEquals(chosen, StringUtils.getNowPlayingBackgroundColor(activity, 0));
            assertEquals(chosen, custom.getColor());
            // closing the options applies the colour to Now Playing (its onDismiss)
            assertTrue(options.findViewById(R.id.npClose).performClick());
            idle();
            // The background view of the Now Playing screen must now hold the chosen colour.
            assertEquals(chosen, ((ColorDrawable) nowPlaying.getView().findViewById(R.id.background_color).getBackground()).getColor());
        } finally {
            i1.a_2.clearPurchasesForTest();
            Billing.premium = false;
        }
    }

    @Test
    public void swipeTowardThePreviousStationPlaysIt() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "London Talk"));
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // past the 250 ms tap debounce
        View artwork = nowPlaying(activity).getView().findViewById(R.id.albumImageView);
        // x is half the parent's width, and the move ends at 0. So the drag spans half the width,
        // more than the quarter needed.
        float x = ((View) artwork.getParent()).getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // dragged left, in a left-to-right layout toward the previous station, past a quarter of the width
        artwork.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        artwork.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 0, 10, 0));
        artwork.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 10, 0));
        idle();
        // London Talk played before London Jazz, so it is the previous station.
        assertEquals("London Talk", StationPlayer.currentStation.name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lookOptionsBackgroundPhotoIsTurnedAsItsExifSays() throws Exception {
        i1.a_2.setPurchaseForTest("ads_removal");
        try {
            MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
            nowPlayingMenu(nowPlaying(activity), 5);
            assertTrue(shown(activity, NowPlayingOptionsFragment.class).getView().findViewById(R.id.npBackgroundImage).performClick());
            idle();
            pick(activity, photo(activity, 2)); // 2: mirrored left to right
            // (8, 32) is in the left half, red in the file. Blue there shows the image was
            // mirrored as EXIF 2 asks.
            assertTrue(blue(StringUtils.nowPlayingImage.getPixel(8, 32)));
        } finally {
            i1.a_2.clearPurchasesForTest();
            Billing.premium = false;
        }
    }
}
