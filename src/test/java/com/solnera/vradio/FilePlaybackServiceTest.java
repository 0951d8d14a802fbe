/*
 * Tests the service that plays a local recording. playRecording copies the bundled station MP3 to
 * a temp file, registers a pass-through MP3 decoder with the host's codec list, and starts the
 * service with the file dialog's intent: command 1, file name, extension and the file Uri.
 * AudioTrack writes are collected only in the test that adds the listener, and tearDown removes it
 * so later tests don't share it. The other tests check a file that cannot be opened and the
 * reaction to audio focus changes.
 */
package com.solnera.vradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** Plays a recording as the file dialog starts it: the file's frames reach the AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class FilePlaybackServiceTest {

    /**
     * Synchronized because the AudioTrack listener can add frames while the test thread polls the
     * list's size.
     */
    final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Starts the service on a recording (a copy of the station's MP3) as the file dialog does. */
    private FilePlaybackService playRecording() throws Exception {
        // The temp file is deleted when the JVM exits, so repeated runs don't pile up copies.
        File file = File.createTempFile("recording", ".mp3");
        file.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/station.mp3")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The host's MP3 "decoder" hands each frame on as it came in.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("loopback.mp3").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 1)).build())
                .build());
        // The decoder copies each input buffer straight to its output, so the AudioTrack is given
        // the file's own bytes rather than decoded PCM; 8192 is the size of the codec's input and
        // output buffers.
        ShadowMediaCodec.addDecoder("loopback.mp3", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, FilePlaybackService.class).putExtra("command", 1).putExtra("fileName", "recording")
                .putExtra("extension", "MP3").putExtra("url", Uri.fromFile(file));
        // create() and then startCommand with flags 0 and start id 1 deliver the init intent to
        // onStartCommand as a first start.
        return Robolectric.buildService(FilePlaybackService.class, init).create().startCommand(0, 1).get();
    }

    @Test
    public void playsAFileFromItsIntent() throws Exception {
        ShadowAudioTrack.addAudioDataListener(listener);
        FilePlaybackService service = playRecording();

        // await comes from LoopbackStation through PlaybackServiceTest; more than ten writes shows
        // that frames keep flowing, not only that the track was opened.
        PlaybackServiceTest.await("the file's frames reach the AudioTrack", () -> written.size() > 10);
        assertTrue(service.isPlaying());
        // The media session's playback state must also report STATE_PLAYING, not just the
        // service's own flag.
        assertEquals(PlaybackStateCompat.STATE_PLAYING,
                ((t_2) service.mediaSession.o).getPlaybackState().getState());
    }

    @Test
    public void aFileThatFailsToOpenStartsNothingWhenPlayIsPressed() {
        Application app = RuntimeEnvironment.getApplication();
        // The Uri names a file in the cache directory that the test never creates, so opening it
        // fails.
        Intent init = new Intent(app, FilePlaybackService.class).putExtra("command", 1).putExtra("fileName", "gone")
                .putExtra("extension", "MP3").putExtra("url", Uri.fromFile(new File(app.getCacheDir(), "gone.mp3")));
        FilePlaybackService service = Robolectric.buildService(FilePlaybackService.class, init).create().startCommand(0, 1).get();

        // The dialog's play button, after the toast.
        service.onStartCommand(new Intent(app, FilePlaybackService.class).putExtra("command", 2), 0, 2);
        assertFalse(service.isPlaying());
        // No notification may be posted either, so a file that failed to open leaves no playback
        // notification behind.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void aCallPausesTheFileAndItsEndResumesIt() throws Exception {
        FilePlaybackService service = playRecording();
        // Playback must already be running before the focus changes; otherwise the paused check
        // below would pass without any pause.
        assertTrue(service.isPlaying());

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a call rings
        assertFalse(service.isPlaying());
        // A gain after a transient loss must restart playback without any further command.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); // the call ends
        assertTrue(service.isPlaying());
    }
}
