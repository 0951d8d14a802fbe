/*
 * Tests the playback service over the local station server. The first test checks the play state,
 * the ICY title reaching the station description, the session metadata and the notification, and
 * then the stop. The equalizer test drives Now Playing's tile and the equalizer screen's sliders
 * by touch and checks the changed frames with doubled and isDoubledFrame. The media session test
 * calls the session callback directly and reads each resulting start intent with nextCommand.
 */
package com.solnera.vradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.t_2;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.MediaSessionCallback;
import app.ui2.NowPlayingFragment;
import app.model.Station2;
import audio.player.AdSession;

/**
 * Plays a station as the app starts it (the service's play intent), over the stand-in radio
 * server: the stream's frames reach the decoder and its output the AudioTrack, the equalizer
 * screen's boost and bands change the sound, the ICY titles reach the media session and the notification, and the stop
 * command ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest extends LoopbackStation {

    /** The frame as the native gain leaves it: 16-bit samples doubled and clipped. */
    static byte[] doubled(byte[] frame) {
        // The frame is cloned so the caller's array stays intact, and samples are read and written
        // in native byte order. For example, 1000 becomes 2000, 20000 becomes 40000 and is clipped
        // to 32767, and -20000 is clipped to -32768.
        ByteBuffer pcm = ByteBuffer.wrap(frame.clone()).order(ByteOrder.nativeOrder());
        // The condition i + 1 < length stops before a trailing odd byte, which is left as it was.
        for (int i = 0; i + 1 < frame.length; i += 2) {
            pcm.putShort(i, (short) Math.max(-32768, Math.min(32767, pcm.getShort(i) * 2)));
        }
        return pcm.array();
    }

    boolean isDoubledFrame(byte[] data) {
        // Only offsets where the file holds 0xff followed by 0xfb, and where the frame fits before
        // the file's end, are tried. The data matches when doubling that many file bytes gives
        // exactly the data; because the decoder passes bytes through, a match shows that the boost
        // was applied.
        for (int i = 0; i + data.length <= audio.length; i++) {
            if ((audio[i] & 0xff) == 0xff && (audio[i + 1] & 0xff) == 0xfb
                    && Arrays.equals(doubled(Arrays.copyOfRange(audio, i, i + data.length)), data)) return true;
        }
        return false;
    }

    @Test
    public void playsAStationFromItsIntentWithItsTitlesAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaybackService service = play();
        // The state is already 1 when play() returns, since play has waited for written frames.
        assertEquals(1, service.getPlayState());

        AdSession session = service.currentSession;
        // The title sent is the one at the played position: playback must have reached the first.
        await("the stream's titles are read", () -> session.demuxer.segmentsByTime.size() > 2
                && session.playedSeconds() >= session.demuxer.segmentsByTime.firstKey());
        // The AudioTrack's marker (a native callback the host does not make) reports the title
        // that plays now.
        session.holder.listener.onTrackInfo(session);
        // The description must carry the "Artist - Song ..." line, and the session metadata must
        // hold it split into the artist and the title.
        await("the title reaches the station", () -> service.currentStation.getDescriptionText() != null
                && service.currentStation.getDescriptionText().startsWith("Artist - Song "));
        // Reflection reads the declared field "metadata" from the service's session object.
        Field metadataField = Class.forName("android.support.v4.media.session.t_2").getDeclaredField("metadata");
        metadataField.setAccessible(true);
        MediaMetadataCompat metadata = (MediaMetadataCompat) metadataField.get(service.mediaSession.o);
        assertTrue(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE).startsWith("Song "));
        assertEquals("Artist", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification must be posted while the station plays.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

        // Stop, as the receivers send it.
        service.onStartCommand(new Intent(app, PlaybackService.class).putExtra("command", 2), 0, 2);
        // Command 2 is the stop the receivers send, and the play state must drop to 0.
        await("playback stops", () -> service.getPlayState() == 0);
        // Either outcome passes: the player dropped entirely, or kept but no longer active.
        await("the player is released", () -> session.holder.codecPlayer == null || !session.holder.codecPlayer.active);
    }

    /** Drags the slider's thumb to its right end, as a finger does. */
    static void dragToEnd(SeekBar bar) {
        // All three touches are at mid-height: down in the middle, a move to the right edge and up
        // there, at event times 0, 10 and 20 ms, which drags the bar to its maximum.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    @Test
    public void theEqualizerScreensBoostSwitchAndBandChangeTheSound() throws Exception {
        NowPlayingFragment nowPlaying = nowPlayingFromLauncher();
        MainActivity activity = (MainActivity) nowPlaying.Q();
        // A long press on Now Playing's equalizer tile opens the equalizer screen.
        assertTrue(nowPlaying.getView().findViewById(R.id.btnShuffle).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The equalizer screen is the fragment the activity shows once the long press has been
        // handled on the looper.
        View screen = activity.currentFragment.getView();
        // The boost to its end: 100 % more.
        dragToEnd(screen.findViewById(R.id.eq_presets));
        // Only the newest frame is tested, because earlier ones were written before the boost took
        // effect.
        await("the boosted sound reaches the AudioTrack", () -> isDoubledFrame(written.get(written.size() - 1)));
        // The equalizer on, and its 60 Hz band to +15 dB.
        screen.findViewById(R.id.eq_is_on).performClick();
        // Idling lets the switch's click take effect before the band is dragged.
        shadowOf(Looper.getMainLooper()).idle();
        // The band's slider is looked up by its tag, 0.
        dragToEnd((SeekBar) screen.findViewWithTag(0));
        await("the equalized sound reaches the AudioTrack", () -> {
            byte[] last = written.get(written.size() - 1);
            // An equalized frame is neither in the file as it is (offsetOf gives -1) nor just the
            // doubled file bytes, which shows that the band changed the sound on top of the boost.
            return offsetOf(last) < 0 && !isDoubledFrame(last);
        });
    }

    /** The next command the service got, after the receivers and the main thread have run. */
    static Intent nextCommand(Application app) throws InterruptedException {
        // Play commands closer than 250 ms are dropped as one press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Intents without a "command" extra are skipped, until a command is found or the recorded
        // starts run out, in which case null is returned.
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !intent.hasExtra("command")) intent = shadowOf(app).getNextStartedService();
        // Setting Station2's class loader lets the caller read "s" as a Station2.
        if (intent != null && intent.hasExtra("s")) intent.getExtras().setClassLoader(Station2.class.getClassLoader());
        return intent;
    }

    @Test
    public void theMediaSessionPlaysPausesSkipsAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaybackService service = play();
        // The session's callback, as the lock screen, a headset or a car sends to it.
        MediaSessionCallback callback = (MediaSessionCallback) ((t_2) service.mediaSession.o).b();
        // Clearing the recorded starts makes nextCommand see only the starts that this test's
        // calls cause.
        shadowOf(app).clearStartedServices();

        callback.e();
        await("the pause reaches the player", () -> service.currentSession.holder.codecPlayer.suspended);

        callback.h("london jazz");
        Station2 searched = nextCommand(app).getParcelableExtra("s");
        // After the text query, the next command must carry station 9.
        assertEquals(9, searched.stationId);

        Bundle extras = new Bundle();
        extras.putString("parentId", "g13");
        // Media id "s12" with parent "g13" in the extras; the command that results must be a play
        // (1) of station 12.
        callback.g("s12", extras);
        Intent fromId = nextCommand(app);
        assertEquals(1, fromId.getIntExtra("command", 0));
        assertEquals(12, ((Station2) fromId.getParcelableExtra("s")).stationId);

        callback.l();
        // The next two calls must give commands for the same two stations seen above, station 9
        // first and then station 12.
        assertEquals(9, ((Station2) nextCommand(app).getParcelableExtra("s")).stationId);
        callback.k();
        assertEquals(12, ((Station2) nextCommand(app).getParcelableExtra("s")).stationId);

        callback.m();
        // The last call must give command 2, the stop.
        assertEquals(2, nextCommand(app).getIntExtra("command", 0));
    }
}
