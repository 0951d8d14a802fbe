/*
 * Exercises a playing station through the shared LoopbackStation setup. Recording is started and
 * stopped with start commands 8 and 9 and checked against the file written under the public Music
 * folder. Pause and resume go through the service's messenger as messages 5 and 4 and are checked
 * against the frames written to AudioTrack. Audio focus is driven through the listener the service
 * registered with its request. The launcher tests open Now Playing through the real activity, hand
 * the recorded start intents to the service with startCommands and then check the views.
 */
package com.solnera.vradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

import app.ui2.NowPlayingFragment;
import audio.player.AdSession;
import audio.player.CodecAudioPlayer;

/**
 * The jobs on a playing station: record it to a file and stop, pause and resume it from its
 * buffer, and give way to another app's brief sound (audio focus); from the launcher, the bar and
 * Now Playing follow it with its title, and Now Playing's record bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamJobsTest extends LoopbackStation {

    @Test
    public void recordsThePlayingStreamToAFileAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaybackService service = play();

        // Record, as the notification's and the screen's record button send it.
        service.onStartCommand(new Intent(app, PlaybackService.class).putExtra("command", 8), 0, 2);
        // Polled with await, which also advances the main looper, because the recording may begin
        // only after onStartCommand has returned.
        await("the recording starts", service::isRecording);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // More than 8000 bytes makes sure the file holds several of the stream's frames before the
        // recording is stopped.
        await("the stream's frames are written", () -> recorded(folder).length > 8000);
        service.onStartCommand(new Intent(app, PlaybackService.class).putExtra("command", 9), 0, 3);
        await("the recording stops", () -> !service.isRecording());
        // Copying the first 1000 bytes and finding them in the looped file shows that the
        // recording holds the stream's bytes unchanged, even when it begins just before the loop
        // point.
        assertTrue("the file holds the stream's frames", offsetOf(Arrays.copyOf(recorded(folder), 1000)) >= 0);
    }

    @Test
    public void theBarAndNowPlayingShowACatalogueStationPlayingAndItsTitle() throws Exception {
        NowPlayingFragment nowPlaying = nowPlayingFromLauncher();
        // AppHost.service is the service that the launcher's play started; its current session is
        // read once and reused by the waits below.
        AdSession session = AppHost.service.currentSession;
        // The title sent is the one at the played position: playback must have reached the first.
        await("the stream's titles are read", () -> session.demuxer.segmentsByTime.size() > 2
                && session.playedSeconds() >= session.demuxer.segmentsByTime.firstKey());
        // The AudioTrack's marker (a native callback the host does not make) reports the title.
        session.holder.listener.onTrackInfo(session);
        TextView status = nowPlaying.getView().findViewById(R.id.txtStatus);
        TextView bar = nowPlaying.Q().findViewById(R.id.player_metadata);
        await("Now Playing follows the service", () -> "Playing".contentEquals(status.getText()));
        await("the bar shows the title", () -> bar.getText().toString().startsWith("Artist - Song "));
        // Now Playing's description text must show the same title line as the player bar.
        assertEquals(bar.getText().toString(), ((TextView) nowPlaying.getView().findViewById(R.id.txtStationDescription)).getText().toString());
    }

    @Test
    public void nowPlayingsRecordButtonShowsTheRecordingBarWithItsTimeAndSizeWhoseStopButtonStops() throws Exception {
        View view = nowPlayingFromLauncher().getView();
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(view.findViewById(R.id.btnSleepBarStart).performClick());
        // The click's start of the service is only recorded by the host, so startCommands delivers
        // the resulting command to the running service.
        startCommands();
        await("the recording bar shows", () -> view.findViewById(R.id.sleepBar).isShown());
        assertTrue(AppHost.service.isRecording());
        TextView time = view.findViewById(R.id.txtSleepBarTime);
        TextView size = view.findViewById(R.id.txtSleepBarDetail);
        // The time is compared as text, which orders zero-padded mm:ss values correctly: "00:10"
        // sorts above "00:03" and "00:02" below it.
        await("the bar counts the recorded time", () -> time.getText().toString().compareTo("00:03") >= 0);
        String shown = size.getText().toString();
        // The size reads like "12.5 KB"; once the unit is dropped, the number left must already be
        // above zero.
        assertTrue(shown, Double.parseDouble(shown.replace(" KB", "")) > 0);
        // The first value shown is kept, so any later change of the text shows that the size is
        // being updated.
        await("and the size grows", () -> !shown.contentEquals(size.getText()));
        assertTrue(view.findViewById(R.id.btnSleepBarStop).performClick());
        await("the recording stops and its bar goes", () -> !AppHost.service.isRecording() && !view.findViewById(R.id.sleepBar).isShown());
    }

    /** The bytes of the one recording file under the folder (none yet: empty). */
    static byte[] recorded(File folder) {
        // Files.walk includes the folder itself and every subfolder; only regular files count and
        // the first one found is read. A folder that does not exist yet ends in the IOException
        // branch and reads as empty.
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            Path file = files.filter(Files::isRegularFile).findFirst().orElse(null);
            return file == null ? new byte[0] : Files.readAllBytes(file);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Test
    public void pausesAndResumesTheLiveStreamFromItsBuffer() throws Exception {
        PlaybackService service = play();
        AdSession session = service.currentSession;
        // Pause and resume, as Now Playing's button sends them to the service.
        service.messenger.send(Message.obtain(null, 5));
        // Message 5 is the pause sent from Now Playing's button; the codec player's suspended flag
        // turns true once the service has handled it.
        await("the player pauses", () -> session.holder.codecPlayer.suspended);
        double received = session.demuxer.elapsedSeconds;
        // The demuxer's elapsed seconds go on rising while the player is paused, which shows that
        // the stream is still being fetched into the buffer.
        await("the stream keeps coming into the buffer", () -> session.demuxer.elapsedSeconds > received + 2);
        int paused = written.size();
        // The last frame written before the pause marks the point where playback must continue.
        byte[] last = written.get(paused - 1);
        // 300 ms of real time with no new writes shows that the track is not fed while paused.
        Thread.sleep(300);
        assertEquals("nothing plays while paused", paused, written.size());

        service.messenger.send(Message.obtain(null, 4));
        await("playback resumes", () -> written.size() > paused + 10);
        // It goes on with the frame after the one it paused at, not at the live edge.
        assertEquals((offsetOf(last) + last.length) % audio.length, offsetOf(written.get(paused)));
    }

    @Test
    public void aBriefFocusLossMutesAndFocusGainUnmutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaybackService service = play();
        CodecAudioPlayer player = service.currentSession.holder.codecPlayer;
        // Another app speaks for a moment (a navigation prompt): the framework tells the listener
        // that the service gave with its focus request. Muting is the default choice.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(player.muted);
        int muted = written.size();
        // Muting must not pause the station: more than ten further frames must still be written.
        await("the stream plays on, muted", () -> written.size() > muted + 10);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.muted);
        // A play state of 1 is what the play tests see while a station plays, so after focus gain
        // the station is still playing, not paused.
        assertEquals(1, service.getPlayState());
    }
}
