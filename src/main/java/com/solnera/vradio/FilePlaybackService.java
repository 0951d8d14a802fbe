/*
 * Plays one local file, opened from a content URI, as a foreground service driven by start
 * commands, and mirrors its state into a media session, a notification and an optional on-screen
 * dialog. Command 1 releases any previous player, draws a 200 by 200 cover showing the file
 * extension, opens the file twice and starts playback. Commands 2 to 4 toggle playback, seek to a
 * percentage or seek by seconds. The notification buttons are PendingIntents that send commands 2
 * and 4 back to this same service. play, pause and releasePlayer change the shared wake lock,
 * audio focus, foreground status and notification id 11 together, and each of them and both seeks
 * republish the session state.
 */
package com.solnera.vradio;

import E.k_2;
import E.q_2;

import audio.player.AdSession;
import audio.player.CodecAudioPlayer;
import audio.player.SessionListener;
import audio.player.StreamException;
import audio.player.StreamHolder;

import app.media.effects.AudioSessionHelper;

import app.playback.handler.PlaybackHandler;

import app.ui.MediaSessionCallback;

import app.media.stream.FilePlaybackSource;

import app.ui2.FilePlaybackDialog;

import app.playback2.AudioFocusHelper;
import app.playback2.TaskRunnable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.support.v4.media.d_2;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;
import android.support.v4.media.session.z_2;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import p0.c_2;

public class FilePlaybackService extends Service implements AudioManager.OnAudioFocusChangeListener, SessionListener {
    /**
     * Dialog shown for this player, if any; it is static, so it is shared across service
     * instances. updatePlaybackState and updateProgress write its widgets only when it is
     * non-null.
     */
    public static FilePlaybackDialog playerFragment = null;

    /**
     * Created once in play() as non-reference-counted, so a single release in pause or
     * releasePlayer undoes any number of acquire calls.
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * Message 4 is queued by play, message 3 by onPlaybackEnded, and message 1 is removed by
     * pause; releasePlayer clears everything pending.
     */
    public final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Null before the first command 1 and after a failed start; releasePlayer stops it but leaves
     * the reference set.
     */
    public AdSession player = null;
    public String fileName = null;
    public String extension = null;
    /**
     * Cover generated in command 1 and passed to both the session metadata and the notification
     * builder.
     */
    public Bitmap albumArt = null;

    /**
     * Created lazily by play() and nulled by releasePlayer, so each new player gets a fresh
     * session.
     */
    public z_2 mediaSession = null;

    public NotificationManager notificationManager = null;

    /**
     * Set false by pause and releasePlayer; seekTo and seekBy read it to restart playback through
     * play() when a seek happens while paused.
     */
    public boolean started = true;

    /**
     * Request code for the notification's content intent; it is incremented on every build so each
     * notification gets a distinct PendingIntent under FLAG_CANCEL_CURRENT.
     */
    public int requestCounter = 100000;

    public AudioFocusRequest audioFocusRequest = null;
    /**
     * Last focus state seen; play() resets it to GAIN so that a later GAIN callback counts as a
     * repeat and is ignored.
     */
    public int audioFocusState = AudioManager.AUDIOFOCUS_GAIN;

    @Override
    public IBinder onBind(final Intent intent) {
        // Started-only service: returning null means clients cannot bind.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();

            if (extras != null) {

                // A missing command reads as 0, which matches no case and does nothing.
                switch (extras.getInt("command", 0)) {

                case 1: //Initialize player

                    // Tears down any current player, session and notification first so a new file
                    // never overlaps the old one.
                    releasePlayer();

                    fileName = extras.getString("fileName");
                    extension = extras.getString("extension");

                    final Uri uri = (Uri)extras.getParcelable("url");

                    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                    {
                        // The cover has a fixed size of 200 by 200 pixels, and the 5-pixel radius
                        // rounds the corners of the dark backdrop.
                        final Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);

                        {
                            final Path path = new Path();
                            path.addRoundRect(0, 0, 200, 200, 5, 5, Path.Direction.CW);

                            final Paint paint = new Paint();
                            paint.setAntiAlias(false);
                            paint.setColor(E.g.b(this, R.color.dark));

                            canvas.drawPath(path, paint);
                        }

                        {
                            // The label must fit in 170 pixels (85% of 200), across as the layout
                            // width and down as checked in the loop.
                            int targetWidth = (int)(200 * 0.85);
                            int textSize = 56;

                            final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                            textPaint.setColor(0xFFFFFFFF);

                            final StaticLayout staticLayout;

                            // Shrink the extension label until it fits the art
                            while (true) {
                                textPaint.setTextSize(textSize);

                                final StaticLayout layout = new StaticLayout(extension, textPaint, targetWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                                final int textHeight = layout.getHeight();

                                // Stops at the first size whose wrapped height fits, or at size 20
                                // regardless, so the loop always ends. If the label at 56 wraps to
                                // lines totalling more than 170 pixels, sizes 55, 54 and so on are
                                // tried.
                                if (textHeight <= targetWidth || (textSize <= 20)) {
                                    staticLayout = layout;
                                    break;
                                }

                                textSize -= 1;
                            }

                            canvas.save();
                            // Centers the block: the layout is 170 wide, so x is (200 - 170) / 2 =
                            // 15, and y depends on the final height.
                            canvas.translate((200 - staticLayout.getWidth()) / 2, (200 - staticLayout.getHeight()) / 2);
                            staticLayout.draw(canvas);
                            canvas.restore();
                        }

                        albumArt = bitmap;
                    }

                    player = new AdSession();

                    try {
                        final ContentResolver resolver = getContentResolver();

                        // The URI is opened twice and both descriptors go to the source; a null
                        // from either becomes FileNotFoundException so it takes the same error
                        // path.
                        final ParcelFileDescriptor pfd1 = resolver.openFileDescriptor(uri, "r");
                        final ParcelFileDescriptor pfd2 = resolver.openFileDescriptor(uri, "r");

                        if (pfd1 == null || pfd2 == null) {
                            throw new FileNotFoundException();
                        }

                        player.holder = new StreamHolder(player, this);
                        player.demuxer = new FilePlaybackSource(this, pfd1, pfd2, player);

                        player.demuxer.flush();
                        // The holder starts on audio session 2, which onDestroy closes.
                        player.holder.start(AudioSessionHelper.openSession(this, 2));

                        play();
                    } catch (final FileNotFoundException|StreamException e) {
                        // On failure the user gets a toast and the player is released, so later
                        // commands start nothing.
                        Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        Log.getStackTraceString(e);
                        releasePlayer();
                        player = null;
                    }

                    break;

                case 2: //Play/pause
                    // A null or stalled player counts as not playing, so play() is tried, and with
                    // no player it returns at once.
                    if (isPlaying()) pause(false);
                    else play();
                    break;

                case 3: //Seek to percentage
                    final int pct = extras.getInt("percentage");

                    // Percentages outside 0 to 100 are ignored. The length is treated as seconds
                    // and rounded into milliseconds: 25% of 240 gives 0.5 + 60 = 60.5, truncated
                    // to 60, so seekTo(60000), and the holder receives 60.
                    if (pct >= 0 && pct <= 100) {
                        if (player != null)
                            seekTo(1000 * (long)(0.5 + ((double)pct / 100) * (double)player.paddedLength()));
                    }
                    break;

                case 4: //Seek by interval
                    // Offset in seconds, negative to rewind; a missing extra gives 0.
                    seekBy(extras.getInt("time"));
                    break;
                }
            }
        }

        // Not sticky: if the process is killed, the service is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
        // Closes audio session 2, opened in command 1.
        AudioSessionHelper.closeSession(this, 2);
    }

    @Override
    public void onTrackInfo(final AdSession player) {}

    @Override
    public void onPlaybackEnded(final AdSession player) {
        // Only when a source is attached is it released and message 3 queued.
        if (player.demuxer != null) {
            player.demuxer.release();

            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(final AdSession player, final int message, final String extra) {
        // Defers error handling to the handler by posting a TaskRunnable; the error code and extra
        // are not used here.
        final TaskRunnable runnable = new TaskRunnable(this, 1);
        handler.post(runnable);
    }

    public void play() {
        // There is nothing to play before command 1 or after a failed start.
        if (player == null) return;

        if (wakeLock == null) {
            wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:fps.pwl");
            wakeLock.setReferenceCounted(false);
        }

        // Acquired without a timeout and held until pause or releasePlayer.
        wakeLock.acquire();

        final AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The O and later request is built once and kept, so abandonFocus later receives the
            // same object.
            if (audioFocusRequest == null) {
                final AudioAttributes attributes =
                    new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                audioFocusRequest =
                    AudioFocusHelper.acceptDelayedFocusGain(
                        AudioFocusHelper.newTransientFocusBuilder().setAudioAttributes(attributes))
                        .setOnAudioFocusChangeListener(this).build();
            }

            AudioFocusHelper.requestFocus(audioManager, audioFocusRequest);
        } else {
            // Older platforms request transient focus through the listener, which
            // abandonAudioFocus later matches.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        audioFocusState = AudioManager.AUDIOFOCUS_GAIN;

        if (mediaSession == null) {
            mediaSession = new z_2(getApplicationContext(), "fp", null, null);

            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            final PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 99, intent, 0x08000000 | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

            ((t_2)mediaSession.o).a.setSessionActivity(pi);
            mediaSession.t(new MediaSessionCallback(this, 3), null);

            // Metadata is published only when the session is created, using fileName, the length
            // and albumArt as they are at that moment.
            updateMetadata();

            mediaSession.r(true);
        }

        // Decoding starts only when the holder has a codec player; otherwise only the surrounding
        // state changes.
        if (player != null && player.holder != null && player.holder.codecPlayer != null)
            player.holder.codecPlayer.startPlayback();

        updatePlaybackState();

        // Goes to the foreground under id 11, the same id that pause re-posts and releasePlayer
        // cancels.
        startForeground(11, buildNotification());

        started = true;

        // Removing before sending leaves exactly one pending message 4, however often play is
        // called.
        handler.removeMessages(4);
        handler.sendEmptyMessage(4);
    }

    /**
     * With interrupt false, an active codec player is flagged suspended and its track paused. With
     * true, output is left running and only the wake lock, focus and notification change.
     */
    public void pause(final boolean interrupt) {
        if (wakeLock != null)
            wakeLock.release();

        started = false;
        // Drops any pending message 1 so it does not fire while paused.
        handler.removeMessages(1);

        if (!interrupt && player != null && player.holder != null && player.holder.codecPlayer != null) {
            final CodecAudioPlayer codecAudioPlayer = player.holder.codecPlayer;

            if (codecAudioPlayer.active) {
                codecAudioPlayer.suspended = true;
                if (codecAudioPlayer.track != null) codecAudioPlayer.track.pause();
            }
        }

        final AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null)
                AudioFocusHelper.abandonFocus(audioManager, audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }

        updatePlaybackState();

        // Leaves the foreground but keeps the notification, which is re-posted below so its
        // buttons show the paused state.
        stopForeground(false);

        if (notificationManager != null)
            notificationManager.notify(11, buildNotification());
    }

    public void releasePlayer() {
        if (wakeLock != null)
            wakeLock.release();

        started = false;
        // Clears every pending message and runnable, including posted error tasks, so none of them
        // runs against a stopped player.
        handler.removeCallbacksAndMessages(null);

        if (player != null && player.holder != null)
            player.holder.stop();

        final AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null)
                AudioFocusHelper.abandonFocus(audioManager, audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }

        // Published while mediaSession still exists, before it is nulled below.
        updatePlaybackState();

        // This removes the foreground notification; the cancel below also removes one that pause
        // left through notify.
        stopForeground(true);

        if (mediaSession != null) {
            mediaSession.r(false);
            mediaSession.t(null, null);
            mediaSession.q();
            mediaSession = null;
        }

        if (notificationManager != null)
            notificationManager.cancel(11);
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Duplicate reports are ignored, which also makes a GAIN right after play() a no-op.
        if (audioFocusState == focusChange)
            return;

        audioFocusState = focusChange;

        // Full gain plays and permanent loss pauses. Transient loss and ducking pause only the
        // output and keep focus, so the next gain resumes it.
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            play();
            break;

        case AudioManager.AUDIOFOCUS_LOSS:
            pause(false);
            break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            if (player != null && player.holder != null && player.holder.codecPlayer != null && player.holder.codecPlayer.active)
                player.holder.codecPlayer.pause();
            break;
        }
    }

    public void updateProgress() {
        // p is whole seconds played and d is the padded length in seconds; multiplying by 1000 and
        // dividing back leaves the value unchanged.
        final long p = player == null ? 0L : (long)player.playedSeconds();
        final int d = (int)((player == null ? 0 : 1000L * player.paddedLength()) / 1000L);

        // Widgets are written only while the dialog's started flag is false.
        if (playerFragment != null && !playerFragment.started) {
            // For example, p of 90 and d of 240 give 37.5, rounded to 38; with both at 0 the
            // quotient is NaN and Math.round gives 0.
            playerFragment.seekBar.setProgress((int)Math.round((double)(100L * p) / (double)d));

            // Hours appear only from 3600 seconds: 3725 shows as 1:02:05 and 125 as 02:05.
            playerFragment.position.setText(
                String.format(Locale.getDefault(), "%s%02d:%02d", (p >= 3600 ? String.format(Locale.getDefault(), "%d:", p / 3600) : ""), ((p / 60) % 60), (p % 60)));

            playerFragment.duration.setText(
                String.format(Locale.getDefault(), "%s%02d:%02d", (d >= 3600 ? String.format(Locale.getDefault(), "%d:", d / 3600) : ""), ((d / 60) % 60), (d % 60)));
        }
    }

    public void updateMetadata() {
        if (mediaSession != null) {
            final d_2 builder = new d_2();
            builder.c(MediaMetadataCompat.METADATA_KEY_TITLE, fileName);
            builder.c(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, fileName);
            builder.b(1L, MediaMetadataCompat.METADATA_KEY_NUM_TRACKS);
            // Duration is the padded length in milliseconds, or 0 without a player.
            builder.b(player == null ? 0L : player.paddedLength() * 1000L, MediaMetadataCompat.METADATA_KEY_DURATION);
            builder.a(albumArt, MediaMetadataCompat.METADATA_KEY_ALBUM_ART);

            final MediaMetadataCompat metadata = new MediaMetadataCompat(builder.a);

            mediaSession.u(metadata);
        }
    }

    public void updatePlaybackState() {
        final AdSession player = this.player;
        if (mediaSession == null)
            return;

        // Only a stalled player reports paused; otherwise, including when there is no player, the
        // state is playing.
        final int state = player != null && player.isStalled() ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;

        final List<PlaybackStateCompat.CustomAction> actions = new ArrayList<>();
        // Custom action ids 2 to 5 are the numbers buildActionIntent uses: 2 and 4 step 5 seconds,
        // and 3 and 5 step 30.
        actions.add(
            new PlaybackStateCompat.CustomAction(
                String.valueOf(2), this.getString(R.string.revert_time), R.drawable.ic_media_rew5, null));
        actions.add(
            new PlaybackStateCompat.CustomAction(
                String.valueOf(4), this.getString(R.string.advance_time), R.drawable.ic_media_ff5, null));
        actions.add(
            new PlaybackStateCompat.CustomAction(
                String.valueOf(3), this.getString(R.string.revert_time), R.drawable.ic_media_rew30, null));
        actions.add(
            new PlaybackStateCompat.CustomAction(
                String.valueOf(5), this.getString(R.string.advance_time), R.drawable.ic_media_ff30, null));

        // Position is the seconds played, expressed in milliseconds and stamped with
        // elapsedRealtime, at speed 1.
        final PlaybackStateCompat playbackState =
            new PlaybackStateCompat(
                state,
                1000 * (player == null ? 0L : (long)player.playedSeconds()),
                0,
                1.0f,
                PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_REWIND |
                    PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_SEEK_TO,
                0,
                null,
                SystemClock.elapsedRealtime(),
                actions,
                -1,
                null);

        mediaSession.v(playbackState);

        if (FilePlaybackService.playerFragment != null) {
            final boolean playing = this.isPlaying();

            FilePlaybackService.playerFragment.playButton.setImageResource(
                playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);

            // An outside touch can dismiss the dialog only while playback is stopped.
            if (FilePlaybackService.playerFragment.v0 != null)
                FilePlaybackService.playerFragment.v0.setCanceledOnTouchOutside(!playing);
        }
    }

    public boolean isPlaying() {
        return player != null && !player.isStalled();
    }

    public void seekTo(final long position) {
        // position is in milliseconds, and integer division truncates it to seconds, so 60999
        // seeks to 60.
        if (player != null && player.holder != null)
            player.holder.seekTo(position / 1000);

        // A seek while paused or released restarts playback; play() already republishes the state,
        // so updatePlaybackState runs only in the other branch.
        if (!started) play();
        else updatePlaybackState();

        updateProgress();
    }

    public void seekBy(final int time) {
        // The seek is relative to the current position: at 3 seconds with time -5 the holder is
        // asked for -2, and no bound is applied here.
        if (player != null && player.holder != null)
            player.holder.seekTo((long)(player.playedSeconds() + time));

        if (!started) play();
        else updatePlaybackState();

        updateProgress();
    }

    public Notification buildNotification() {
        final boolean playing = isPlaying();
        final Intent intent = new Intent(this, MainActivity.class);

        final PendingIntent pi = PendingIntent.getActivity(this, requestCounter++, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        final q_2 builder = new q_2(this, "fp");
        builder.g = pi;
        builder.v.icon = R.drawable.ic_file_stat;
        builder.p = E.g.b(this, R.color.transport_secondary);
        builder.n = "transport";
        builder.j = Notification.PRIORITY_MAX;
        builder.q = Notification.VISIBILITY_PUBLIC;
        builder.k = false;
        builder.d(Notification.FLAG_ONGOING_EVENT, playing);
        builder.d(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.e = q_2.c(fileName);
        builder.e(albumArt);

        final c_2 style = new c_2();
        style.c = mediaSession == null ? null : ((t_2)mediaSession.o).c;
        style.b = new int[]{1, 2, 4};
        builder.f(style);

        // Buttons in order are back 30, back 5, play/pause, forward 5 and forward 30, using action
        // ids 3, 2, 1, 4 and 5.
        builder.a(
            new k_2(
                R.drawable.ic_media_rew30, this.getString(R.string.revert_time), buildActionIntent(3)).a());

        builder.a(
            new k_2(
                R.drawable.ic_media_rew5, this.getString(R.string.revert_time), buildActionIntent(2)).a());

        builder.a(
            new k_2(
                isPlaying() ? R.drawable.ic_media_pause : R.drawable.ic_media_play,
                this.getString(isPlaying() ? R.string.pause_playback : R.string.start_playback),
                buildActionIntent(1)).a());

        builder.a(new k_2(
            R.drawable.ic_media_ff5, this.getString(R.string.advance_time), buildActionIntent(4)).a());

        builder.a(new k_2(
            R.drawable.ic_media_ff30, this.getString(R.string.advance_time), buildActionIntent(5)).a());

        return builder.b();
    }

    /**
     * Maps action ids to PendingIntents that restart this service: 1 sends command 2 to toggle,
     * and 2 to 5 send command 4 with -5, -30, 5 and 30 seconds. The id is also the request code,
     * which keeps the five intents distinct, because PendingIntent matching ignores extras.
     */
    public PendingIntent buildActionIntent(final int action) {
        final Intent intent;

        switch (action) {
        case 1:
            intent = new Intent(this, getClass());
            intent.putExtra("command", 2);

            return PendingIntent.getService(
                this, action, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        case 2:
            intent = new Intent(this, getClass());
            intent.putExtra("command", 4);
            intent.putExtra("time", -5);

            return PendingIntent.getService(
                this, action, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        case 3:
            intent = new Intent(this, getClass());
            intent.putExtra("command", 4);
            intent.putExtra("time", -30);

            return PendingIntent.getService(
                this, action, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        case 4:
            intent = new Intent(this, getClass());
            intent.putExtra("command", 4);
            intent.putExtra("time", 5);

            return PendingIntent.getService(
                this, action, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        case 5:
            intent = new Intent(this, getClass());
            intent.putExtra("command", 4);
            intent.putExtra("time", 30);

            return PendingIntent.getService(
                this, action, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        }

        // Ids outside 1 to 5 throw.
        throw new IllegalArgumentException();
    }
}
