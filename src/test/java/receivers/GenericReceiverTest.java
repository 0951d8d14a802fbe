/*
 * Sends the app's playback command broadcasts the way Android delivers them. It checks both the
 * PlaybackService start intents that result and the static player state. Each test begins as a
 * fresh process through AppHost.newProcess, with the player listeners and queued stations cleared.
 * The receiver's process-wide repeat-filter time is zeroed before each test and restored after it.
 * send spaces broadcasts 300 ms apart on the looper clock, so a broadcast is dropped only where a
 * test wants that.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Station2;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.prefs.Prefs;
import com.solnera.vradio.PlaybackService;

/** The playback command broadcasts (widgets, notification, session, service reports) reach the PlaybackService and the player state. */
@RunWith(RobolectricTestRunner.class)
public class GenericReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds the filter time found before the test, so it can be put back after.
     */
    long lastActionTime;

    /** The repeat filter's time is process-wide: leave it as the next test expects it. */
    @After
    public void restoreRepeatFilter() {
        GenericReceiver.lastActionTime = lastActionTime;
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        StationPlayer.playbackListeners.clear();
        StationPlayer.stationListListeners.clear();
        StationPlayer.nextStations.clear();
        lastActionTime = GenericReceiver.lastActionTime;
        // Zero makes the test's first broadcast count as new, not as a repeat.
        GenericReceiver.lastActionTime = 0;
    }

    /** Sends the broadcast as Android delivers it, 300 ms after the previous one (closer ones are dropped as repeats). */
    void send(Intent intent) {
        // Moving the looper clock 300 ms before each send keeps the broadcast outside the 250 ms
        // repeat window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The PlaybackService start intents since the last call. */
    List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Drains every recorded start and keeps only the PlaybackService ones, in order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (PlaybackService.class.getName().equals(intent.getComponent().getClassName())) intents.add(intent);
        }
        return intents;
    }

    /** The one command started since the last call: its station id, or -command for a command without one. */
    int only(int src) {
        List<Intent> intents = started();
        assertEquals(1, intents.size());
        Intent intent = intents.get(0);
        // A command other than play returns its negative, for example STOP's command 2 gives -2
        // and UNMUTE's 7 gives -7.
        if (intent.getIntExtra("command", 0) != 1) return -intent.getIntExtra("command", 0);
        // For a play, the source extra must match the source sent with the broadcast.
        assertEquals(src, intent.getIntExtra("src", 0));
        // Here the station travels as a Station2 in the extra "s", while in the broadcasts "s"
        // holds the source number.
        return ((Station2) intent.getExtras().get("s")).stationId;
    }

    @Test
    public void playFromAListThenNextPreviousStopAndToggle() {
        List<?> list = StationRepository.getInstance(app).getListForKey(app, "lc1");
        // The first two stations of list lc1, so next and previous step between them.
        int first = ((Station2) list.get(0)).stationId, second = ((Station2) list.get(1)).stationId;

        // parentId names the list that next and previous then move through.
        send(new Intent("com.solnera.vradio.PLAY").putExtra("stationId", first).putExtra("parentId", "lc1").putExtra("s", 305));
        assertEquals(first, only(305));
        send(new Intent("com.solnera.vradio.PLAY_NEXT").putExtra("s", 12003));
        assertEquals(second, only(12003));
        send(new Intent("com.solnera.vradio.PLAY_PREVIOUS").putExtra("s", 12002));
        assertEquals(first, only(12002));
        send(new Intent("com.solnera.vradio.STOP"));
        // STOP starts the service with command 2 and resets the current source to 0.
        assertEquals(-2, only(0));
        assertEquals(0, StationPlayer.currentSource);

        // The first toggle plays the last station again, and the second one stops it.
        send(new Intent("com.solnera.vradio.PLAYSTOP").putExtra("s", 12001));
        assertEquals(first, only(12001));
        send(new Intent("com.solnera.vradio.PLAYSTOP").putExtra("s", 12001));
        assertEquals(-2, only(0));
        // a second press within 250 ms is a repeat and is dropped
        app.sendBroadcast(new Intent("com.solnera.vradio.PLAYSTOP").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // This broadcast was sent without the 300 ms advance, so the filter drops it and nothing
        // starts.
        assertTrue(started().isEmpty());
    }

    @Test
    public void currentListNextAndPreviousPlayTheListWhenThePlayingStationIsNotInIt() {
        // In CurrentList mode, station 1 is active but the current list holds only station 9, so
        // next and previous must both go to 9.
        Prefs.get(app).prefs.edit().putString("pref_key_prev_next_buttons", "CurrentList")
                .putInt("activeStationId", 1).putString("currentStations", "9").commit();
        assertEquals(9, StationPlayer.getNextStation(app).stationId);
        send(new Intent("com.solnera.vradio.PLAY_NEXT").putExtra("s", 12003));
        assertEquals(9, only(12003));

        // Set directly so that previous is worked out from station 1, which is not in the list.
        StationPlayer.currentStation = StationRepository.getInstance(app).getStation(app, 1);
        assertEquals(9, StationPlayer.getPreviousStation(app).stationId);
        send(new Intent("com.solnera.vradio.PLAY_PREVIOUS").putExtra("s", 12002));
        assertEquals(9, only(12002));
    }

    @Test
    public void serviceReportsReachThePlayerAndUnmuteReachesTheService() {
        Station2 station = StationRepository.getInstance(app).getStation(app, 1);
        // Gives the player a current station for the reports below to update.
        StationPlayer.playStation(app, station, null, 1, true, false);

        send(new Intent("com.solnera.vradio.MUTE_STATE").putExtra("isMuted", true));
        assertTrue(StationPlayer.resumePending);
        send(new Intent("com.solnera.vradio.TAG_INFO").putExtra("s", 1).putExtra("t", "Artist - Song").putExtra("c", false));
        assertEquals("Artist - Song", StationPlayer.currentStation.getDescriptionText());
        send(new Intent("com.solnera.vradio.RECORDING_STATE").putExtra("recStartTime", 1234L).putExtra("showAds", false));
        assertEquals(1234L, StationPlayer.sleepTimerDeadline);
        // None of these reports starts the service.
        assertTrue(started().isEmpty());

        send(new Intent("com.solnera.vradio.UNMUTE"));
        assertFalse(StationPlayer.resumePending);
        // UNMUTE clears the pending resume and starts the service with command 7.
        assertEquals(-7, only(0));
    }

    @Test
    public void setFavoriteAddsAndRemovesTheStation() {
        StationRepository repository = StationRepository.getInstance(app);
        // Station 3 is added to and then removed from the favourites; isFavorite is queried with
        // null as its second argument.
        send(new Intent("com.solnera.vradio.SET_FAVORITE").putExtra("stationId", 3).putExtra("isFavorite", true));
        assertTrue(repository.isFavorite(repository.getStation(app, 3), null));
        send(new Intent("com.solnera.vradio.SET_FAVORITE").putExtra("stationId", 3).putExtra("isFavorite", false));
        assertFalse(repository.isFavorite(repository.getStation(app, 3), null));
    }
}
