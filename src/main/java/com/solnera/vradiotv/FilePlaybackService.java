/*
 * Plays one local audio file, opened from a content Uri, as a foreground service driven by intents
 * whose "command" extra selects play/pause, seek to a percentage, seek by an offset or stop. The
 * first play command loads the file: it draws an artwork bitmap, opens two file descriptors,
 * builds the engine and input source, waits on the source's semaphore, prepares the engine and
 * starts playback. startPlayback takes the wake lock, requests audio focus, creates the media
 * session and posts the foreground notification; pausePlayback and releasePlayer undo these steps.
 * Player, source and focus callbacks update the shared fields and post numbered messages to the
 * handler. Progress and play state are also pushed to the static player dialog when one is set.
 */
package com.solnera.vradiotv;

import D.g_2;
import D.k_2;
import D.n_2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;
import android.support.v4.media.session.z_2;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import audio.PlaybackResources;

import compat.AudioFocusHelper;

import player.AudioOutput;
import player.FilePlayer;
import player.PlaybackEngine;
import player.PlayerException;
import player.PlayerListener;

import service.PlaybackHandler;
import service.ServiceTask;
import service.SessionCallback;

import source.FileInputSource;
import source.SourceListener;

import ui.FilePlayerDialog;
import com.solnera.vradio.R;

/**
 * The service is passed as the focus-change listener in startPlayback and as a constructor
 * argument to PlaybackEngine and FileInputSource, so framework and player callbacks all reach this
 * one object.
 */
public final class FilePlaybackService extends Service implements AudioManager.OnAudioFocusChangeListener, PlayerListener, SourceListener {

    /**
     * Null until a file is loaded and again after releasePlayer; every method that touches it
     * checks for null first.
     */
    public FilePlayer player = null;
    public String fileName = null;
    public String extension = null;
    public Bitmap artwork = null;
    public z_2 mediaSession = null;
    public NotificationManager notificationManager = null;
    /**
     * Static, so it is shared by every instance of the service. It is created once in
     * startPlayback and is not reference-counted.
     */
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * The service's own play flag, set by startPlayback and cleared by pausePlayback and
     * releasePlayer. seekTo and seekBy read it to decide whether to restart playback, while
     * isPlaying asks the player instead.
     */
    public boolean playing = true;
    /**
     * Incremented for each notification, so every content PendingIntent gets its own request code.
     * Starting high keeps these codes apart from the action codes 1 to 5 used by
     * createActionIntent.
     */
    public int requestCode = 100000;
    /**
     * Static and shared by every instance; updateProgressUi and updatePlaybackState write to it
     * only when it is non-null.
     */
    public static FilePlayerDialog playerScreen = null;
    public boolean fileLoaded = false;
    public AudioFocusRequest audioFocusRequest = null;
    /**
     * Holds the last focus state seen, so onAudioFocusChange can ignore callbacks that repeat it.
     */
    public int audioFocusState = AudioManager.AUDIOFOCUS_GAIN;

    public final PlaybackHandler handler = new PlaybackHandler(this);

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Frees what the load step took with PlaybackResources.obtain(this, 2), using the same
        // argument.
        PlaybackResources.release(this, 2);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Intents without a "command" extra give 0, which matches no case and is ignored.
                switch (bundle.getInt("command", 0)) {
                    case 2: // Play or pause
                        if (isPlaying()) pausePlayback(false);
                        else {
                            // The first play command for a file loads it. fileLoaded is set once
                            // loading succeeds, so later play commands skip straight to
                            // startPlayback until releasePlayer clears the flag.
                            if (!fileLoaded) {
                                // Drops anything left from an earlier file and resets fileLoaded
                                // before the new file's name, extension and Uri are read.
                                releasePlayer();
                                fileName = bundle.getString("fileName");
                                extension = bundle.getString("extension");
                                Uri url = bundle.getParcelable("url");

                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                int width = 200;
                                int height = 200;
                                // Builds a 200 by 200 artwork bitmap, a rounded square in the
                                // status colour with the extension drawn in white, for use in the
                                // notification and session metadata.
                                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bmp);
                                Path roundRect = new Path();
                                roundRect.addRoundRect(0f, 0f, width, height, 5f, 5f, Path.Direction.CW);
                                Paint rectPaint = new Paint();
                                rectPaint.setAntiAlias(false);
                                rectPaint.setColor(g_2.b(this, R.color.status_ok));
                                canvas.drawPath(roundRect, rectPaint);
                                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                                Typeface bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                                textPaint.setTypeface(bold);
                                textPaint.setColor(Color.WHITE);
                                // 85% of 200 gives 170 pixels as the layout width. Because a
                                // StaticLayout reports the width it was given, the x offset below
                                // works out to (200 - 170) / 2 = 15.
                                int maxTextWidth = (int) (width * 0.85);
                                StaticLayout staticTextLayout;
                                int staticTextXLocation, staticTextYLocation;
                                int textSize = 56;
                                // The text size is post-decremented, so the first pass uses 56.
                                // The loop stops once the layout height is no longer greater than
                                // 170, or after the pass that used size 20, which is the smallest
                                // size ever applied.
                                do {
                                    textPaint.setTextSize(textSize--);
                                    staticTextLayout = new StaticLayout(extension, textPaint, maxTextWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                                    staticTextXLocation = (width - staticTextLayout.getWidth()) / 2;
                                    // Vertical centring inside the 200 pixel bitmap: a 60 pixel
                                    // tall layout is drawn from y = 70.
                                    staticTextYLocation = (200 - staticTextLayout.getHeight()) / 2;
                                } while (maxTextWidth < staticTextLayout.getHeight() && textSize >= 20);
                                canvas.save();
                                canvas.translate(staticTextXLocation, staticTextYLocation);
                                staticTextLayout.draw(canvas);
                                canvas.restore();
                                artwork = bmp;

                                player = new FilePlayer();
                                try {
                                    ContentResolver cr = getContentResolver();
                                    // Two separate read descriptors are opened on the same Uri,
                                    // and both go to FileInputSource. If either is null,
                                    // FileNotFoundException is thrown and handled by the same
                                    // catch as a failed prepare.
                                    ParcelFileDescriptor urlPfd = cr.openFileDescriptor(url, "r");
                                    ParcelFileDescriptor urlPfdDemuxer = cr.openFileDescriptor(url, "r");
                                    if (urlPfd != null && urlPfdDemuxer != null) {
                                        player.engine = new PlaybackEngine(player, this);
                                        player.source = new FileInputSource(this, urlPfd, urlPfdDemuxer, player);
                                        Semaphore sem = player.source.readyLock;
                                        // acquireUninterruptibly blocks the calling thread until
                                        // the source releases a permit, so prepare is not reached
                                        // before that.
                                        if (sem != null) sem.acquireUninterruptibly();
                                        player.engine.prepare(PlaybackResources.obtain(this, 2));
                                        startPlayback();
                                    } else throw new FileNotFoundException();
                                } catch (FileNotFoundException | PlayerException e) {
                                    Toast.makeText(this, R.string.menu_edit_station, Toast.LENGTH_SHORT).show();
                                    Log.getStackTraceString(e);
                                    releasePlayer();
                                    // Leaves the switch, so both fileLoaded = true and the
                                    // startPlayback call below are skipped after a failed load.
                                    break;
                                }
                                // Set only after prepare and startPlayback succeed, so a later
                                // play command skips the load.
                                fileLoaded = true;
                            }
                            startPlayback();
                        }
                        break;
                    case 3: { // Seek
                        int percentage = bundle.getInt("percentage");
                        // Percentages outside 0 to 100 are ignored.
                        if (percentage < 0 || percentage > 100) break;
                        if (player != null)
                            seekTo(1000L * (long) ((double) percentage / 100 * player.getDuration() + 0.5));
                        break;
                    }
                    case 4: // Seek
                        // The offset comes from the "time" extra, which the notification actions
                        // set to -30, -5, 5 or 30.
                        seekBy(bundle.getInt("time"));
                        break;
                    case 5: // Stop
                        releasePlayer();
                        // stopSelf leads to onDestroy, which calls releasePlayer again. The second
                        // call finds the player and session already null.
                        stopSelf();
                        break;
                }
            }
        }

        return START_NOT_STICKY;
    }

    public final void releasePlayer() {
        // The lock is not reference-counted, so one release undoes any number of acquires made by
        // repeated startPlayback calls.
        if (wakeLock != null) wakeLock.release();
        playing = false;
        // Passing null removes every pending message and posted task, including the ServiceTask
        // posted by onPlayerError.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) AudioFocusHelper.abandonFocus(audioManager, audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        // Runs while the session still exists, so a final state reaches it before it is torn down
        // below. With player null, that state is PLAYING.
        updatePlaybackState();
        // true also removes the notification shown with startForeground; the cancel of id 11 below
        // covers one reposted by pausePlayback.
        stopForeground(true);
        if (mediaSession != null) {
            mediaSession.y(false);
            mediaSession.z(null, null);
            mediaSession.w();
            mediaSession = null;
        }
        if (notificationManager != null) notificationManager.cancel(11);
        // Cleared last, so the next play command goes through the full load again.
        fileLoaded = false;
    }

    public final void startPlayback() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:fps.pwl");
            wakeLock.setReferenceCounted(false);
        }
        // acquire takes no timeout, so the lock stays held until pausePlayback or releasePlayer
        // releases it.
        wakeLock.acquire();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The focus request is built once and reused, because abandoning focus later needs the
            // same request object.
            if (audioFocusRequest == null) {
                AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                audioFocusRequest = AudioFocusHelper.configureFocusRequest(AudioFocusHelper.newFocusRequestBuilder().setAudioAttributes(attrs))
                        .setOnAudioFocusChangeListener(this).build();
            }
            AudioFocusHelper.requestFocus(audioManager, audioFocusRequest);
        } else {
            // Before API 26, a transient gain is requested through the listener-based call, and
            // releasePlayer and pausePlayback abandon it through the same listener.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Set whatever the request returns, so a later AUDIOFOCUS_GAIN callback matches this value
        // and is ignored by onAudioFocusChange.
        audioFocusState = AudioManager.AUDIOFOCUS_GAIN;

        // The session, its activity intent, its callback and its first metadata are set up only
        // once per load. releasePlayer nulls the session, so the next load creates a new one.
        if (mediaSession == null) {
            mediaSession = new z_2(getApplicationContext(), "fp", null, null);
            int pendingIntentFlags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            PendingIntent mediaButton = PendingIntent.getActivity(getApplicationContext(), 99,
                    new Intent(getApplicationContext(), MainActivity.class), pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT);
            ((t_2) mediaSession.c).a.setSessionActivity(mediaButton);
            mediaSession.z(new SessionCallback(this, 0), null);
            updateMetadata();
            mediaSession.y(true);
        }

        // Resumes output only after the engine has been prepared. During the load, prepare runs
        // before this call.
        if (player != null && player.engine != null && player.engine.output != null) player.engine.output.resume();
        updatePlaybackState();
        // Notification id 11 is shared with pausePlayback's notify and releasePlayer's cancel, so
        // all three act on the same notification.
        startForeground(11, buildNotification());
        playing = true;
        handler.removeMessages(4);
        // Removing message 4 before sending it leaves at most one pending copy, however often
        // startPlayback runs.
        handler.sendEmptyMessage(4);
    }

    /**
     * With byUser false, the service pauses the audio output itself. With byUser true, the output
     * is left as it is, and only the service state, focus and notification change.
     */
    public final void pausePlayback(boolean byUser) {
        if (wakeLock != null) wakeLock.release();
        playing = false;
        // Drops a pending message 1, the message onPlaybackResumed sends.
        handler.removeMessages(1);
        if (!byUser) {
            if (player != null && player.engine != null) {
                AudioOutput output = player.engine.output;
                if (output != null && output.started) {
                    // Marking the output paused stops onPlaybackResumed from resuming it until
                    // startPlayback resumes it.
                    output.paused = true;
                    if (output.track != null) output.track.pause();
                }
            }
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) AudioFocusHelper.abandonFocus(audioManager, audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        updatePlaybackState();
        // false leaves the foreground state but keeps the notification, which is then reposted
        // with the play icon and title.
        stopForeground(false);
        if (notificationManager != null) notificationManager.notify(11, buildNotification());
    }

    @Override
    public final void onAudioFocusChange(int focusState) {
        // Callbacks repeating the current state are ignored. Transient losses and ducking pause
        // the output while keeping focus, so a later GAIN resumes it.
        if (audioFocusState == focusState) return;
        audioFocusState = focusState;
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                startPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A full loss goes through pausePlayback, which also abandons focus and releases
                // the wake lock.
                pausePlayback(false);
                break;
            // Transient losses pause only the output and keep the wake lock, the session and the
            // foreground state. A later GAIN runs startPlayback, which resumes the output.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null && player.engine != null) {
                    AudioOutput output = player.engine.output;
                    if (output != null && output.started) {
                        output.paused = true;
                        if (output.track != null) output.track.pause();
                    }
                }
                break;
        }
    }

    @Override
    public final void onPlayerCompleted(FilePlayer playr) {
        if (playr.source != null) {
            // The source is reset and message 3 is posted only when a source exists; without one,
            // completion is ignored.
            playr.source.reset();
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onPlayerError(FilePlayer playr, int what, String msg) {
        ServiceTask shutdownRunnable = new ServiceTask(0, this);
        // The shutdown work is posted to the handler instead of running inside the player
        // callback.
        handler.post(shutdownRunnable);
    }

    @Override
    public final void onPlayerIdle(FilePlayer playr) {
    }

    @Override
    public final void onPlayerStateChanged(FilePlayer playr, int current, String next, boolean critical) {
    }

    @Override
    public final void onPlaybackResumed(FilePlayer playr) {
        // The output is resumed only if it is not marked paused, so audio paused for a focus loss
        // or by pausePlayback stays paused.
        if (playr.engine != null && playr.engine.output != null && !playr.engine.output.paused) {
            playr.engine.output.resume();
            handler.removeMessages(2);
            // Replaces any pending message 2 with message 1.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onBufferingUpdate(FilePlayer playr) {
        // Throttles updates: while a message 5 is pending, further buffering updates are dropped,
        // so a burst produces one message a second later.
        if (handler.hasMessages(5)) return;
        handler.sendEmptyMessageDelayed(5, 1000);
    }

    public final boolean isPlaying() {
        // Reports the player's own paused flag, unlike the playing field. Without a loaded player
        // it returns false.
        return player != null && !player.isPaused();
    }

    public final void seekTo(long seekPosition) {
        if (player != null && player.engine != null) player.engine.seek(seekPosition / 1000L);
        // Seeking while stopped restarts playback, and startPlayback already publishes the state.
        // Otherwise only the session state is refreshed.
        if (!playing) startPlayback();
        else updatePlaybackState();
        updateProgressUi();
    }

    public final void updateProgressUi() {
        // position and duration are formatted below as seconds. With no player both are 0, so the
        // bar and both labels show zero.
        long position = player == null ? 0L : (long) player.getPosition();
        int duration = (int) ((player != null ? player.getDuration() * 1000L : 0L) / 1000L);
        if (playerScreen != null && !playerScreen.seeking) {
            long total = duration;
            ProgressBar seekBar = playerScreen.playbackSeekBar;
            if (seekBar == null) {
                U2.g_2.h("playbackSeekBar");
                throw null;
            }
            // With a zero duration, progress is shown as zero.
            double progress = total > 0 ? (double) (100 * position) / total : 0;
            if (Double.isNaN(progress)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            // Clamps to the int range before rounding, since Math.round on a double returns a
            // long.
            seekBar.setProgress(progress > Integer.MAX_VALUE ? Integer.MAX_VALUE
                    : progress < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(progress));
            TextView timeCurrent = playerScreen.timeCurrent;
            if (timeCurrent == null) {
                U2.g_2.h("timeCurrent");
                throw null;
            }
            // Hours appear only from one hour up: 3725 shows "1:02:05", while 65 shows "01:05".
            String currentHours = position >= 3600L
                    ? String.format(Locale.getDefault(), "%d:", position / 3600) : "";
            timeCurrent.setText(String.format(Locale.getDefault(), "%s%02d:%02d",
                    currentHours, position / 60 % 60, position % 60));
            TextView timeTotal = playerScreen.timeTotal;
            if (timeTotal == null) {
                U2.g_2.h("timeTotal");
                throw null;
            }
            String totalHours = total >= 3600L
                    ? String.format(Locale.getDefault(), "%d:", total / 3600) : "";
            timeTotal.setText(String.format(Locale.getDefault(), "%s%02d:%02d",
                    totalHours, total / 60 % 60, total % 60));
        }
    }

    public final void updateMetadata() {
        // Does nothing before startPlayback has created the session.
        if (mediaSession == null) return;
        Y0.a_2 metadataBuilder = new Y0.a_2();
        metadataBuilder.c(MediaMetadataCompat.METADATA_KEY_TITLE, fileName);
        metadataBuilder.c(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, fileName);
        metadataBuilder.b((long) 1, MediaMetadataCompat.METADATA_KEY_NUM_TRACKS);
        // The duration is multiplied by 1000 here, the same factor updatePlaybackState applies to
        // the position.
        metadataBuilder.b(player == null ? 0L : 1000L * player.getDuration(), MediaMetadataCompat.METADATA_KEY_DURATION);
        // Uses the bitmap drawn during the load; before any load it is null.
        metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
        MediaMetadataCompat metadata  = new MediaMetadataCompat(metadataBuilder.a);
        mediaSession.B(metadata);
    }

    public final void updatePlaybackState() {
        if (mediaSession == null) return;
        // Reports PAUSED only when a player exists and is paused. Without a player, the state is
        // PLAYING.
        int playbackState = player != null && player.isPaused() ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;
        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        // Multiplied by 1000, the same factor updateMetadata applies to the duration.
        long position = 1000L * (player == null ? 0L : (long) player.getPosition());
        long updateTime = SystemClock.elapsedRealtime();
        // pause, play, rewind, fast forward and seek
        long actions = 334L;
        // The custom action ids "2", "4", "3" and "5" are the same numbers createActionIntent
        // accepts for the notification buttons.
        customActions.add(new PlaybackStateCompat.CustomAction(String.valueOf(2), getString(R.string.action_rewind), R.drawable.ic_action_rewind_short, null));
        customActions.add(new PlaybackStateCompat.CustomAction(String.valueOf(4), getString(R.string.action_forward), R.drawable.ic_action_forward, null));
        customActions.add(new PlaybackStateCompat.CustomAction(String.valueOf(3), getString(R.string.action_rewind), R.drawable.ic_action_rewind, null));
        customActions.add(new PlaybackStateCompat.CustomAction(String.valueOf(5), getString(R.string.action_forward), R.drawable.ic_media_play, null));
        PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat(playbackState, position, 0, 1.0f, actions,
                0, null, updateTime, customActions, -1L, null);
        mediaSession.C(playbackStateCompat);
        if (playerScreen != null) {
            boolean isPlaying = isPlaying();
            if (playerScreen.playPauseButton == null) {
                U2.g_2.h("playPauseButton");
                throw null;
            }
            playerScreen.playPauseButton.setImageResource(isPlaying ? R.drawable.ic_file_pause : R.drawable.ic_file_play);
            // Touching outside the dialog closes it only while nothing is playing.
            if (playerScreen.k0 != null) playerScreen.k0.setCanceledOnTouchOutside(!isPlaying);
        }
    }

    public final void seekBy(int millis) {
        if (player != null && player.engine != null) {
            // The offset is added directly to getPosition, so the "time" values of plus or minus 5
            // and 30 are in the units that getPosition returns.
            player.engine.seek((long) (player.getPosition() + millis));
        }
        if (!playing) startPlayback();
        else updatePlaybackState();
        updateProgressUi();
    }

    public final Notification buildNotification() {
        boolean isPlaying = isPlaying();

        Intent intent = new Intent(this, MainActivity.class);
        int pendingIntentFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        // FLAG_CANCEL_CURRENT together with a new request code each time replaces the content
        // intent on every rebuild.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode++, intent,
                pendingIntentFlags | PendingIntent.FLAG_CANCEL_CURRENT);

        n_2 noteBuilder = new n_2(this, "fp");
        noteBuilder.g = contentIntent;
        noteBuilder.t.icon = R.drawable.ic_stat_file_playback;
        noteBuilder.p = g_2.b(this, R.color.file_notification_accent);
        noteBuilder.n = "transport";
        noteBuilder.j = 2;
        noteBuilder.q = 1;
        noteBuilder.k = false;
        // The flag is set from isPlaying, so the notification's setting follows whether the player
        // is running.
        noteBuilder.d(2, isPlaying);
        noteBuilder.d(8, true);
        noteBuilder.e = n_2.c(fileName);
        noteBuilder.e(artwork);
        p0.c_2 mediaStyle = new p0.c_2();
        mediaStyle.c = mediaSession == null ? null : ((t_2) mediaSession.c).c;
        // The three values refer, by their order of addition below, to the second to fourth
        // actions: short rewind, play/pause and short forward.
        mediaStyle.b = new int[]{1, 2, 4};
        noteBuilder.f(mediaStyle);

        // Actions are added in the order rewind 30, rewind 5, play/pause, forward 5, forward 30,
        // matching the codes 3, 2, 1, 4, 5 passed to createActionIntent.
        noteBuilder.a(new k_2(R.drawable.ic_action_rewind, getString(R.string.action_rewind), createActionIntent(3)).a());
        noteBuilder.a(new k_2(R.drawable.ic_action_rewind_short, getString(R.string.action_rewind), createActionIntent(2)).a());
        noteBuilder.a(new k_2(isPlaying() ? R.drawable.ic_file_pause : R.drawable.ic_file_play,
                isPlaying() ? getString(R.string.action_pause) : getString(R.string.action_play_file),
                createActionIntent(1)).a());
        noteBuilder.a(new k_2(R.drawable.ic_action_forward, getString(R.string.action_forward), createActionIntent(4)).a());
        noteBuilder.a(new k_2(R.drawable.ic_media_play, getString(R.string.action_forward), createActionIntent(5)).a());

        return noteBuilder.b();
    }

    public final PendingIntent createActionIntent(int action) {
        int pendingIntentFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        // Each action uses its own code as the request code. PendingIntent matching ignores
        // extras, so intents that differ only in extras would otherwise share one PendingIntent.
        switch (action) {
            case 1: { // Play/Pause
                Intent intent = new Intent(this, getClass());
                intent.putExtra("command", 2);
                return PendingIntent.getService(this, action, intent, pendingIntentFlags);
            }
            case 5: { // FF 30 Seconds
                Intent intent = new Intent(this, getClass());
                intent.putExtra("command", 4);
                intent.putExtra("time", 30);
                return PendingIntent.getService(this, action, intent, pendingIntentFlags);
            }
            case 4: { // FF 5 Seconds
                Intent intent = new Intent(this, getClass());
                intent.putExtra("command", 4);
                intent.putExtra("time", 5);
                return PendingIntent.getService(this, action, intent, pendingIntentFlags);
            }
            case 3: { // Rewind 30 Seconds
                Intent intent = new Intent(this, getClass());
                intent.putExtra("command", 4);
                intent.putExtra("time", -30);
                return PendingIntent.getService(this, action, intent, pendingIntentFlags);
            }
            case 2: { // Rewind 5 Seconds
                Intent intent = new Intent(this, getClass());
                intent.putExtra("command", 4);
                intent.putExtra("time", -5);
                return PendingIntent.getService(this, action, intent, pendingIntentFlags);
            }
            default:
        }
        // Codes other than 1 to 5 have no intent and are rejected here.
        throw new IllegalArgumentException();
    }
}
