package com.solnera.vradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.AppHost;
import start.NowPlayingJobsTest;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import app.model.AudioInfo;
import app.model.ImageStyle;
import app.model.Station2;
import app.playback.StationPlayer;
import app.ui2.NowPlayingFragment;
import streamserver.StationServer;

/**
 * What the playback tests share: a station on the stand-in radio server (loopback), the host's MP3
 * "decoder", the bytes written to AudioTrack, and the station started from the service's play intent.
 */
public abstract class LoopbackStation {

    StationServer server;
    /**
     * The station's whole MP3, read in setUp; the server is built on it and offsetOf searches it
     * as a loop.
     */
    byte[] audio;
    /**
     * Synchronized because the AudioTrack listener adds frames while tests read the list's size
     * and its last entries.
     */
    final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);

    @Before
    public void setUp() throws Exception {
        // Screens that earlier tests left open stay in the player's static listener lists.
        StationPlayer.playbackListeners.clear();
        StationPlayer.stationListListeners.clear();
        // So do the singletons, with the settings of an earlier test's application.
        AppHost.newProcess();
        try (InputStream in = getClass().getResourceAsStream("/station.mp3")) {
            audio = in.readAllBytes();
        }
        server = new StationServer(audio, 8000, 1000);
        server.speed = 4;
        // Set before any service is built in play or nowPlayingFromLauncher, which both come after
        // setUp.
        System.setProperty("vradio.stream.base", server.base());
        System.setProperty("vradio.stats.host", "127.0.0.1");
        // The host's MP3 "decoder" hands each frame on as it came in.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("loopback.mp3").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 1)).build())
                .build());
        // Input buffers reach the output unchanged, so the AudioTrack receives the stream's MP3
        // bytes; this is what lets offsetOf find written frames in the file.
        ShadowMediaCodec.addDecoder("loopback.mp3", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        server.close();
        System.clearProperty("vradio.stream.base");
    }

    /**
     * Each pass advances the main looper by 50 ms, tests the condition and then sleeps 50 ms of
     * real time; after 400 passes (at least 20 s of sleep) it fails with the description. The
     * condition is checked only after the looper step, so work posted by that step is already
     * seen.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The host's clock moves with real time, so the work threads' delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting until " + what);
    }

    /** Starts the station as the app does (the service's play intent) and waits for its sound. */
    PlaybackService play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<AudioInfo> streams = new ArrayList<>();
        streams.add(new AudioInfo("http://radio.invalid/live.mp3"));
        // Station 101 with one stream entry; the stats test expects this id in the record the
        // service reports.
        Station2 station = new Station2(101, "Loopback FM", streams, "", null, null, (short) 0, 0, 0, null, (short) 0, false,
                new ImageStyle((short) 1));
        // Command 1 with the station under "s" is the play intent.
        Intent play = new Intent(app, PlaybackService.class).putExtra("command", 1).putExtra("s", station).putExtra("src", 141);
        PlaybackService service = Robolectric.buildService(PlaybackService.class, play).create().startCommand(0, 1).get();
        await("the decoded frames reach the AudioTrack", () -> written.size() > 10);
        return service;
    }

    /**
     * From the launcher: the catalogue's London Jazz tapped on the hub and Now Playing opened from
     * the player bar, with the intents that started the service handed to the bound service as
     * Android does (the host only records them); waits for the sound.
     */
    NowPlayingFragment nowPlayingFromLauncher() throws Exception {
        NowPlayingFragment nowPlaying = NowPlayingJobsTest.nowPlaying((MainActivity) AppHost.start(AppHost.launcherIntent()));
        startCommands();
        await("the decoded frames reach the AudioTrack", () -> written.size() > 10);
        return nowPlaying;
    }

    static void startCommands() {
        // Drains every recorded start; intents without a "command" extra are skipped, and the rest
        // are passed on in order, each with start id 1.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.hasExtra("command")) AppHost.service.onStartCommand(intent, 0, 1);
        }
    }

    /** Where the bytes stand in the station's looped file, or -1. */
    int offsetOf(byte[] part) {
        // The file is laid twice end to end, so a piece that wraps from the end back to the start
        // still matches one range: with a 1000-byte file, a 10-byte piece at 995 is compared with
        // looped[995..1005]. Only offsets below audio.length are tried, so the result is always a
        // position in the first copy.
        byte[] looped = Arrays.copyOf(audio, audio.length * 2);
        System.arraycopy(audio, 0, looped, audio.length, audio.length);
        for (int i = 0; i < audio.length; i++) {
            if (Arrays.equals(part, 0, part.length, looped, i, i + part.length)) return i;
        }
        return -1;
    }
}
