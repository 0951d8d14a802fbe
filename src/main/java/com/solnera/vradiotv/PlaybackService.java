/*
 * Runs internet radio playback as an Android service that takes commands from start intents, bound
 * clients, media-session callbacks, audio-focus changes and alarms. Work on the active Playback is
 * posted as numbered messages to ServiceHandler on a background HandlerThread. This class keeps
 * the shared state (currentStation, currentPlayback, mute, recording start, alarm mode, focus
 * flags) and mirrors it to the media session, the MediaNotifier notification, broadcasts and
 * client Messengers. playStation builds a new Playback and queues it, while stopStation and
 * stopHandlerThread retire it. onCreate must run first, because it creates the locks, handler,
 * notifier, receivers and worker threads that the other methods use without null checks.
 */
package com.solnera.vradiotv;

import service.AlarmScheduler;
import service.CrashHandler;
import service.MuteHandler;
import service.NoisyReceiver;
import service.PlaybackErrors;
import service.ServiceHandler;
import service.SessionCallback;
import service.StreamErrors;

import network.ConnectivityReceiver;

import notification.MediaNotifier;

import support.MediaControllerHolder;
import support.PreferenceHelper;

import audio.FocusRequestCompat;

import metadata.MetadataBuilder;

import cast.CastManager;

import config.StreamConfig;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.internal.cast_tv.t1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import listeners.StreamListener;

import core.AppSettings;
import core.BandEntry;
import core.CastSetupHelper;
import core.StatEntry;
import core.StatsQueue;
import core.UtilityTask;

import model.Station;
import model.StationMetadata;
import model.StreamSpec;
import model.TagInfo;

import player.AudioOutput;
import player.Playback;
import player.PlayerEngine;
import player.RecordingOptions;

import receivers.AlarmReceiver;
import receivers.GenericReceiver;

import broadcast.ActionIntent;
import broadcast.Notifications;

import stream.ServiceListener;
import stream.StreamCacheWriter;
import stream.StreamReader;

import utils.ServiceUtils;
import utils.StringUtils;

/**
 * The audio-focus and stream-listener callbacks arrive from outside the main flow, so the stream
 * callbacks compare the reporting Playback with currentPlayback and ignore stale ones.
 */
public final class PlaybackService extends Service implements AudioManager.OnAudioFocusChangeListener, ServiceListener, StreamListener {
    /**
     * Created once per process in onCreate and shared by every instance. It is not reference
     * counted, so one release undoes any number of acquires.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * Only created below API 29, so every use checks it for null first.
     */
    public static WifiManager.WifiLock wifiLockFallback;
    public static WifiManager.WifiLock wifiLock;
    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged reacts to
     * day/night switches alone.
     */
    public int uiMode;
    /**
     * Wraps muteHandler. onBind hands its binder to clients, and this class also sends itself
     * toast, recording and error messages through it.
     */
    public Messenger messenger;
    public HandlerThread handlerThread;
    /**
     * Stays null until startHandlerThread runs, which is why every message sender checks it first.
     */
    public ServiceHandler serviceHandler;
    public MediaNotifier mediaNotifier;
    public StatsQueue statsQueue;
    public MediaSessionCompat mediaSession;
    public UtilityTask utilityTask;
    public boolean allowMobileData;
    public boolean stopOnNoisy;
    public boolean uninterruptiblePlayback;
    public boolean stopOnTaskRemoved;
    /**
     * Client Messengers keyed by client id. sendToClients iterates over it and onUnbind removes
     * entries by the "clientId" extra.
     */
    public final SparseArray clients;
    /**
     * A null value means nothing is playing, and getPlayState then reports 0.
     */
    public Playback currentPlayback;
    /**
     * Volatile so that a write on one thread is visible to reads on other threads, for example the
     * handler thread reading station fields.
     */
    public volatile Station currentStation;
    public volatile boolean isFavorite;
    public volatile boolean hasPrevious;
    public volatile boolean hasNext;
    /**
     * Long.MIN_VALUE means not recording, because isRecording only tests for a value of 0 or more.
     */
    public volatile long recStartTime;
    public MuteHandler muteHandler;
    public Thread updateThread;
    public CastSetupHelper dataWatcher;
    public ConnectivityReceiver connectivityReceiver;
    public NoisyReceiver noisyReceiver;
    public boolean acceptCommandsWhileRecording;
    public boolean acceptCommandsWhileNotRecording;
    public boolean stopOnPauseCommand;
    public String onBriefNotifications;
    /**
     * The default depends on the platform: 0 below API 30 and 1 from API 30. onCreate reads the
     * preference with the same default.
     */
    public int saveRecordings;
    public String saveRecordingsLocation;
    public int recordingsFileName;
    public int recordingsGrouping;
    public byte recordingsFormat;
    public int recordingsMP3Bitrate;
    public volatile int reconnectionAttemptsMode;
    public volatile int reconnectionAttemptsDuration;
    public volatile int preBufferingDuration;
    public boolean stayAlive;
    /**
     * -1 means no alarm is active and any value of 0 or more means one is. Mode 0 also lets a
     * non-forced stopAlarmTone stop the tone.
     */
    public int alarmMode;
    public int alarmId;
    public String alarmTitle;
    public int snoozeDuration;
    public boolean continuePlayback;
    public boolean muted;
    public boolean muteWhilePaused;
    public int volume;
    public boolean equalizerEnabled;
    /**
     * Five bands. sendEqualizer only forwards the array while equalizerEnabled is true.
     */
    public int[] equalizerBands;
    public AudioFocusRequest focusRequest;
    /**
     * Holds the last AudioManager focus-change value. It starts at 1 (AUDIOFOCUS_GAIN), and
     * requestFocus sets it to 0 when focus is delayed or refused.
     */
    public int audioFocusState;
    /**
     * When set, the next focus change that does not call for muting restarts currentStation in
     * updateAudioFocus.
     */
    public boolean playOnFocus;
    /**
     * Records that a transient focus loss paused playback, so that regaining focus resumes it
     * through the media session.
     */
    public boolean pausedByFocus;
    public MediaPlayer alarmPlayer;
    /**
     * Set by acquireLocksAndForeground and cleared by releaseLocks. stopStation uses it to decide
     * whether locks and the notification need tearing down.
     */
    public boolean foreground;

    /**
     * These defaults match the preference defaults that onCreate reads, so before onCreate the
     * fields hold the same values a fresh install would load.
     */
    public PlaybackService() {
        clients = new SparseArray<>(2);
        currentPlayback = null;
        currentStation = null;
        isFavorite = false;
        hasPrevious = false;
        hasNext = false;
        recStartTime = Long.MIN_VALUE;
        muteHandler = null;
        updateThread = null;
        dataWatcher = null;
        connectivityReceiver = null;
        noisyReceiver = null;
        acceptCommandsWhileRecording = false;
        acceptCommandsWhileNotRecording = true;
        stopOnPauseCommand = true;
        onBriefNotifications = "Mute";
        saveRecordings = Build.VERSION.SDK_INT < 30 ? 0 : 1;
        saveRecordingsLocation = null;
        recordingsFileName = 0;
        recordingsGrouping = 1;
        recordingsFormat = 0;
        recordingsMP3Bitrate = 128;
        reconnectionAttemptsMode = 1;
        reconnectionAttemptsDuration = 3;
        preBufferingDuration = 1;
        stayAlive = false;
        alarmMode = -1;
        alarmId = 0;
        alarmTitle = null;
        snoozeDuration = 10;
        continuePlayback = false;
        muted = false;
        muteWhilePaused = false;
        volume = 0;
        equalizerEnabled = false;
        equalizerBands = new int[5];
        focusRequest = null;
        audioFocusState = 1;
        playOnFocus = false;
        pausedByFocus = false;
        alarmPlayer = null;
        foreground = false;
    }

    /**
     * Picks the setting that matches the current recording state. For example, while recording
     * with acceptCommandsWhileRecording false it returns false and shows the action_disabled
     * toast.
     */
    public static boolean allowsPlayback(PlaybackService service) {
        boolean result = service.isRecording() ? service.acceptCommandsWhileRecording : service.acceptCommandsWhileNotRecording;

        if (!result)
            Toast.makeText(service, R.string.action_disabled, Toast.LENGTH_SHORT).show();

        return result;
    }

    /**
     * Posts code 6 with the current Playback, which may be null, to the handler thread. It does
     * nothing before startHandlerThread has run.
     */
    public final void requestStationInfo() {
        if (serviceHandler != null)
            serviceHandler.sendMessage(Message.obtain(null, 6, currentPlayback));
    }

    /**
     * clientId is the client to skip, as in sendToClients. Start commands call playStation with
     * -1, so no client gets this message in that path. Station id 0 stands for "no station".
     */
    public final void sendPlayState(int clientId) {
        Message msg = Message.obtain(null, 1, 0, 0);

        Bundle data = msg.getData();
        data.putInt("activeStationId", currentStation != null ? currentStation.id : 0);
        data.putInt("playState", getPlayState());

        sendToClients(msg, clientId);
    }

    /**
     * The toast flag travels under the "showAds" key. When it is set, the started or stopped text
     * goes to the service's own messenger with what -2 and arg1 0, which marks a text message.
     */
    public final void broadcastRecordingState(boolean showToast) {
        Intent intent = new ActionIntent("com.solnera.vradio.RECORDING_STATE", this, GenericReceiver.class);
        intent.putExtra("showAds", showToast);
        intent.putExtra("recStartTime", recStartTime);
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        sendBroadcast(intent);

        if (showToast) {
            String text = getString(isRecording() ? R.string.stream_rec_started : R.string.stream_rec_stopped);
            Message msg = Message.obtain(null, -2, 0, 0);
            msg.getData().putString("text", text);
            try {
                messenger.send(msg);
            } catch (RemoteException ignored) {
            }
        }

        // The notification and session state are refreshed after the broadcast so that both
        // reflect isRecording at the same moment.
        mediaNotifier.recording = isRecording();
        mediaNotifier.update(false);

        updatePlaybackState();
    }

    /**
     * Posts code 5 with the current Playback to the handler thread. playStation uses it when an
     * already playing stream needs a refresh.
     */
    public final void sendStationUpdate() {
        if (serviceHandler != null)
            serviceHandler.sendMessage(Message.obtain(null, 5, currentPlayback));
    }

    /**
     * Rereads volume and bands and pushes them to the handler. equalizerEnabled is not reread
     * here, so a disabled equalizer still sends null bands.
     */
    @Override
    public final void reloadSettings() {
        AppSettings settings = AppSettings.getInstance(this);
        volume = settings.volume;
        equalizerBands = settings.equalizerBands;
        sendEqualizer();
        sendVolume();
    }

    @Override
    public final void onIdle() {
    }

    /**
     * Does the same as reloadSettings: it takes volume and bands from AppSettings and queues the
     * equalizer and volume messages.
     */
    @Override
    public final void onSettingsLoaded() {
        AppSettings settings = AppSettings.getInstance(this);
        volume = settings.volume;
        equalizerBands = settings.equalizerBands;
        sendEqualizer();
        sendVolume();
    }


    /**
     * Sends code 5 with a bitrate in kbit/s and a format byte to all clients except id 0. It is
     * skipped while both values are unknown.
     */
    public final void sendStreamInfo() {
        if (currentPlayback != null) {
            short bitrate = 0;
            if (currentPlayback.reader != null)
                bitrate = (short) (Math.round(currentPlayback.reader.bitrate / 1000.0f) / 8 * 8);

            byte format = 0;
            if (currentPlayback.reader != null)
                format = currentPlayback.reader.format;

            if (format != 0 || bitrate > 0) {
                Message msg = Message.obtain(null, 5);
                msg.getData().putShort("b", bitrate);
                msg.getData().putByte("f", format);
                sendToClients(msg, 0);
            }
        }
    }

    /**
     * The volume travels as "a" on code 102 together with the current Playback, so the handler
     * thread applies it off the main thread.
     */
    public final void sendVolume() {
        if (serviceHandler != null) {
            Message msg = Message.obtain(null, 102, currentPlayback);
            msg.getData().putInt("a", volume);
            serviceHandler.sendMessage(msg);
        }
    }

    public final void sendEqualizer() {
        if (serviceHandler != null) {
            // A null array on code 101 means the equalizer is off.
            int[] bands = equalizerEnabled ? equalizerBands : null;
            Message msg = Message.obtain(null, 101, currentPlayback);
            msg.getData().putIntArray("b", bands);
            serviceHandler.sendMessage(msg);
        }
    }


    /**
     * Rebuilds the session's PlaybackStateCompat from the current Playback's reader and engine
     * flags together with the favorite, mute and recording state. Every state-changing method
     * calls it after updating its fields.
     */
    public final void updatePlaybackState() {
        Playback playback = currentPlayback;
        if (mediaSession == null)
            return;

        boolean stopped = playback != null && playback.state == 0;
        boolean connecting = playback != null && playback.reader != null && playback.reader.isConnecting();
        // A Playback counts as preparing while its engine has no AudioOutput yet or the output is
        // still preparing. Buffering or connecting is then reported instead of playing.
        boolean preparing = playback != null && playback.engine != null && (playback.engine.output == null || playback.engine.output.preparing);
        boolean paused = playback != null && playback.engine != null && playback.engine.output != null && playback.engine.output.paused;

        // Stop and pause are offered only while audio is actually playing. A stopped, paused or
        // preparing stream offers play instead.
        long actions = playback != null && !stopped && !paused && !preparing
                ? PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                : PlaybackStateCompat.ACTION_PLAY;

        // From API 33 the skip and search actions are always advertised. Older versions only get
        // skip buttons when hasPrevious or hasNext was supplied with the station.
        if (Build.VERSION.SDK_INT >= 33)
            actions |= PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        else {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
            if (hasPrevious)
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            if (hasNext)
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }

        // Example of the state mapping: engine output preparing with the reader connecting gives
        // STATE_CONNECTING; preparing without connecting gives STATE_BUFFERING; an output marked
        // paused gives STATE_PAUSED.
        int state = PlaybackStateCompat.STATE_STOPPED;
        if (playback != null && !stopped) {
            if (preparing)
                state = connecting ? PlaybackStateCompat.STATE_CONNECTING : PlaybackStateCompat.STATE_BUFFERING;
            else
                state = paused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;
        }

        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        // The cast applies before the multiplication, so the position is cut to whole seconds. For
        // example, 12.7 s becomes 12000 ms.
        long position = (long) (playback == null ? 0.0 : playback.getPosition()) * 1000L;

        int recordIcon;
        int recordTitle;
        String recordAction;
        // From API 33 the first custom slot is unmute while muted, otherwise the favorite toggle.
        // The second slot depends on the notificationStyle preference.
        if (Build.VERSION.SDK_INT >= 33) {
            if (muted)
                customActions.add(new PlaybackStateCompat.CustomAction("action_unmute", getString(R.string.unmute_stream), R.drawable.unmute_stream, null));
            else {
                int iconId = isFavorite ? R.drawable.favorite_remove : R.drawable.favorite_add;
                customActions.add(new PlaybackStateCompat.CustomAction("action_favorite", getString(isFavorite ? R.string.rem_favorite : R.string.add_favorite), iconId, null));
            }

            // The DefaultX style always puts an exit button in the second slot. Other styles show
            // exit while paused and a record start/stop toggle otherwise.
            if (PreferenceHelper.getPreferences(this).getString("notificationStyle", "DefaultX").equals("DefaultX")) {
                customActions.add(new PlaybackStateCompat.CustomAction("action_close", getString(R.string.exit), R.drawable.close, null));
            } else {
                if (paused) {
                    recordAction = "action_close";
                    recordIcon = R.drawable.close;
                    recordTitle = R.string.exit;
                } else {
                    recordTitle = R.string.record_start;
                    recordIcon = R.drawable.record_start;
                    if (isRecording()) {
                        recordTitle = R.string.record_stop;
                        recordIcon = R.drawable.record_stop;
                    }

                    recordAction = "action_record";
                }

                customActions.add(new PlaybackStateCompat.CustomAction(recordAction, getString(recordTitle), recordIcon, null));
            }
        } else {
            // Below API 33 both the favorite toggle and the record toggle are always offered,
            // whatever the mute or pause state.
            recordTitle = isFavorite ? R.string.rem_favorite : R.string.add_favorite;
            recordIcon = isFavorite ? R.drawable.favorite_remove : R.drawable.favorite_add;
            customActions.add(new PlaybackStateCompat.CustomAction("action_favorite", getString(recordTitle), recordIcon, null));
            recordTitle = isRecording() ? R.string.record_stop : R.string.record_start;
            recordIcon = isRecording() ? R.drawable.record_stop : R.drawable.record_start;
            customActions.add(new PlaybackStateCompat.CustomAction("action_record", getString(recordTitle), recordIcon, null));
        }

        // Speed 1.0 with the update time taken from elapsedRealtime lets controllers extrapolate
        // the position. -1 marks no active queue item.
        mediaSession.setPlaybackState(new PlaybackStateCompat(state, position, 0L, 1.0f, actions, 0, null, SystemClock.elapsedRealtime(), customActions, -1L, null));
    }


    /**
     * Any previous thread is stopped first, which also closes the current Playback. The fields are
     * then overwritten, so the false argument leaves no stale handler in use.
     */
    public final void startHandlerThread() {
        stopHandlerThread(false);

        // Priority -19 equals Process.THREAD_PRIORITY_URGENT_AUDIO, the level Android gives
        // audio-critical threads.
        handlerThread = new HandlerThread("pht", -19);
        handlerThread.setUncaughtExceptionHandler(new CrashHandler(this));
        handlerThread.start();
        serviceHandler = new ServiceHandler(handlerThread.getLooper(), this);

        // The new handler has not yet received any settings, so equalizer and volume are queued
        // first. currentPlayback is null at this point, so the messages carry no Playback.
        sendEqualizer();
        sendVolume();
    }


    /**
     * arg1 1 tells the receiver that the bundle holds a resource id rather than the literal text
     * that broadcastRecordingState sends with arg1 0.
     */
    public final void sendToastResource(int resourceId) {
        Message msg = Message.obtain(null, -2, 1, 0);
        msg.getData().putInt("resourceId", resourceId);
        try {
            messenger.send(msg);
        } catch (RemoteException ignored) {
        }
    }

    public final void sendAlarmState() {
        if (serviceHandler != null) {
            Message msg = Message.obtain(null, 9, currentPlayback);
            // Posts code 9 with "r" true while an alarm mode of 0 or more is active. stopAlarm
            // resets alarmMode before calling this, so that call reports false.
            msg.getData().putBoolean("r", alarmMode >= 0);
            serviceHandler.sendMessage(msg);
        }
    }


    /**
     * Plays the default alarm sound (type 4 is RingtoneManager.TYPE_ALARM) in a loop with alarm
     * usage (4) at 67% volume. It only does so while an alarm is active and no tone is already
     * playing.
     */
    public final void startAlarmTone() {
        if (alarmMode >= 0 && (alarmPlayer == null || !alarmPlayer.isPlaying()))
            try {
                Uri soundUri = RingtoneManager.getDefaultUri(4);
                if (soundUri != null) {
                    AudioManager audio = (AudioManager) getSystemService("audio");
                    // MediaPlayer.create returns null when the sound cannot be prepared. Any
                    // exception is swallowed, so the alarm then proceeds silently.
                    alarmPlayer = MediaPlayer.create(this, soundUri, null, (new AudioAttributes.Builder()).setUsage(4).build(), audio.generateAudioSessionId());
                    if (alarmPlayer != null) {
                        alarmPlayer.setLooping(true);
                        alarmPlayer.setVolume(0.67f, 0.67f);
                        alarmPlayer.start();
                    }
                }
            } catch (Exception ignored) {
            }
    }

    /**
     * Relies on onCreate having created wakeLock and wifiLock. The locks are not reference
     * counted, so repeated calls are harmless.
     */
    public final void acquireLocksAndForeground() {
        wakeLock.acquire();

        if (wifiLockFallback != null)
            wifiLockFallback.acquire();

        wifiLock.acquire();

        // Notification id 1 is the same id that releaseLocks, onTrimMemory and onDestroy cancel.
        // If the notifier returns null, the service stays in the background, but foreground is
        // still set to true.
        Notification notification = mediaNotifier.build();
        if (notification != null)
            startForeground(1, notification);

        foreground = true;
    }

    @Override
    public final void onMuteChanged(boolean isMuted) {
    }


    /**
     * Starts station playback. comp is the client to exclude from the play-state message,
     * fadeInDuration goes to the start message, keepMuted keeps or applies mute, usePrefs allows a
     * refresh of an unchanged stream, and focusRequestType becomes the flags for requestFocus.
     */
    public final void playStation(Station station, int comp, int fadeInDuration, boolean keepMuted, boolean usePrefs, int focusRequestType) {
        if (station != null && station.id != 0) {
            // Re-requesting the station whose selected stream is already playing (state 1) does
            // not restart it. It only mutes, or queues a station update when the Playback reports
            // that it needs a refresh.
            if (getPlayState() == 1 && station.equals(currentStation) && serviceHandler != null) {
                StationMetadata stream = station.getSelectedStream();
                Playback playing = currentPlayback;
                if (stream.equals(playing == null ? null : playing.stream)) {
                    // The requested stream is already playing
                    if (keepMuted)
                        mute(false);
                    else if (usePrefs && currentPlayback.needsRefresh())
                        sendStationUpdate();
                    return;
                }
            }

            // The station and the last-station setting are recorded even in the stayAlive path
            // below, so later metadata and restarts refer to it.
            currentStation = station;

            AppSettings.getInstance(this).setLastStationId(station.id);

            // With stayAlive no new Playback is built. Only the session metadata is refreshed for
            // the newly selected station.
            if (stayAlive) {
                currentPlayback = null;
                updateMediaMetadata();
                return;
            }

            // A pending code 15 message on muteHandler is removed before unmuting, so a delayed
            // message cannot act on the new playback.
            if (muted && !keepMuted) {
                if (muteHandler != null)
                    muteHandler.removeMessages(15);

                unmute(false);
            }

            // The media session is created on the first playback request and kept until onDestroy.
            // Its callback is a SessionCallback bound to this service.
            if (mediaSession == null) {
                // noinspection deprecation
                mediaSession = new MediaSessionCompat(this, getString(R.string.app_name), new ComponentName(this, BroadcastReceiver.class), null);

                mediaSession.setCallback(new SessionCallback(this, 1), null);

                MediaSessionCompat.Token sessionToken = ((t_2) mediaSession.c).c;
                // When the session token is available, it is sent to every client with code 7 and
                // then passed to the cast receiver client. A RemoteException there is only logged.
                if (sessionToken != null) {
                    Message tokenMsg = Message.obtain(null, 7, 0, 0);
                    tokenMsg.getData().putParcelable("t", sessionToken);
                    sendToClients(tokenMsg, 0);
                }

                // Hand the session token to the cast receiver
                com.google.android.gms.internal.cast_tv.e_2 castClient = (com.google.android.gms.internal.cast_tv.e_2) CastManager.instance.receiverClient;
                try {
                    t1_2 remote = castClient.a;
                    if (remote != null)
                        remote.j((MediaSession.Token) sessionToken.d);
                } catch (RemoteException e) {
                    String text = "Failed to set MediaSessionCompat token to RMCCImpl: ".concat(String.valueOf(e.getMessage()));
                    com.google.android.gms.internal.cast_tv.e_2.g.b(text, new Object[0]);
                }
            }

            mediaNotifier.station = station;
            mediaNotifier.stopped = false;
            mediaNotifier.muted = muted;
            mediaNotifier.favorite = isFavorite;
            mediaNotifier.hasPrevious = hasPrevious;

            // If the active connected network is mobile and mobile data is not allowed, any
            // playback is stopped and a toast explains why, instead of starting a stream.
            if (isMobileDataBlocked()) {
                stopStation(0, false);
                Notifications.setAlarmActive(this, false);
                sendToastResource(R.string.feature_unsupported_on_mobile_data);
            } else {

                if (serviceHandler != null) {
                    StationMetadata metadata = station.getSelectedStream();
                    serviceHandler.removeMessages(1);
                    StreamSpec spec = station.getStreamSpec();
                    // The alarm flag (alarmMode of 0 or more) and the pre-buffering duration are
                    // fixed into the stream configuration when the Playback is created.
                    StreamConfig streamConfig = new StreamConfig(spec, alarmMode >= 0, preBufferingDuration);

                    Playback playback = new Playback(station.id, station.name, metadata, spec);
                    playback.state = 1;

                    // The "pd" directory under the files dir is emptied (files only, not
                    // subdirectories) or created before each new Playback, because the new
                    // StreamCacheWriter is given this directory.
                    File persistenceDir = new File(getFilesDir(), "pd");

                    if (persistenceDir.exists()) {
                        File[] files = persistenceDir.listFiles();
                        if (files != null)
                            for (File file : files)
                                //noinspection ResultOfMethodCallIgnored
                                file.delete();
                    } else //noinspection ResultOfMethodCallIgnored
                        persistenceDir.mkdir();

                    playback.engine = new PlayerEngine(playback, serviceHandler);
                    playback.reader = new StreamCacheWriter(playback, this, streamConfig, persistenceDir);

                    // The replaced Playback is posted with code 2, the same code stopStation uses
                    // in place of calling close directly. The handler thread therefore retires it
                    // before the new one starts.
                    if (currentPlayback != null)
                        serviceHandler.sendMessage(Message.obtain(null, 2, currentPlayback));

                    currentPlayback = playback;

                    // Mute is applied before the start message is queued, so a stream started
                    // without focus never plays at full volume. Example: focus flags 1 with a
                    // refused request fall through to granted in requestFocus, so no mute follows.
                    if (keepMuted || !requestFocus(focusRequestType, false))
                        mute(false);

                    // Code 1 carries the new Playback and its fade-in duration under "fi".
                    Message msg = Message.obtain(null, 1, playback);
                    msg.getData().putInt("fi", fadeInDuration);
                    serviceHandler.sendMessage(msg);
                }

                // These steps run even when serviceHandler is null. In that case the station is
                // shown and the locks are held with no Playback queued.
                updateMediaMetadata();
                acquireLocksAndForeground();

                sendPlayState(comp);
            }
        }
    }

    /**
     * Refused for offline stations. Otherwise the current station is (re)started with its mute
     * state kept and focus flags 3, the options are attached to the resulting Playback, and code 3
     * is posted to the handler thread.
     */
    public final void startRecording(int fileNameOption, int groupByMode, String customTitle, int saveLocationOption, String saveLocationPath, int saveLocationType, int customDirSeriesId, String expression, boolean isPeriodic, byte expressionType, int somethingElse) {
        if (serviceHandler != null && currentStation != null && currentPlayback != null) {
            if (currentStation.offline)
                sendToastResource(R.string.offline_stations_cannot_record);
            else {
                // If the same stream is already playing, playStation returns early and the
                // existing Playback receives the recording options.
                playStation(currentStation, 0, 0, muted, false, 3);
                currentPlayback.recordingOptions = new RecordingOptions(fileNameOption, groupByMode, customTitle, saveLocationOption, saveLocationPath, saveLocationType, customDirSeriesId, expression, isPeriodic, expressionType, somethingElse);
                serviceHandler.sendMessage(Message.obtain(null, 3, currentPlayback));
            }
        }
    }

    /**
     * Fills every recording option from the preference-backed fields loaded in onCreate and passes
     * them positionally to startRecording.
     */
    public final void startRecordingNow(boolean showToast) {
        startRecording(recordingsFileName, recordingsGrouping, null, 0, "", 0, saveRecordings, saveRecordingsLocation, showToast, recordingsFormat, recordingsMP3Bitrate);
    }

    public final void stopAlarm(boolean stopPlayback, boolean isSnoozed) {
        // alarmMode is reset first so that sendAlarmState reports no alarm and later stream
        // failures no longer start the alarm tone.
        alarmMode = -1;

        sendAlarmState();

        mediaNotifier.alarmActive = false;
        // When playback is stopped, stopStation refreshes the notification itself, so a refresh
        // here is only needed when playback continues.
        if (!stopPlayback)
            mediaNotifier.update(true);

        // True stops the station; false leaves it playing and only drops locks when nothing is
        // selected.
        if (stopPlayback) {
            // Stopping plays the exit path: focus is abandoned, the session is deactivated, the
            // locks are released and the notification is removed.
            stopStation(0, true);

            Notifications.setAlarmActive(this, false);
        } else if (currentStation == null)
            releaseLocks(true);

        stopAlarmTone(true);

        // Clients receive code 4 with "isSnooze" so they can tell a snooze from a dismissal.
        Message msg = Message.obtain(null, 4, 0, 0);
        msg.getData().putBoolean("isSnooze", isSnoozed);
        sendToClients(msg, 0);
    }

    /**
     * Stops playback and the tone, cancels this alarm's pending "wakeUpTimerF" broadcast, and
     * schedules a snooze alarm clock snoozeDuration minutes from now. For example, with the
     * default 10 it fires ten minutes later.
     */
    public final void snoozeAlarm() {
        stopAlarm(true, true);

        int snoozedAlarmId = alarmId;
        int duration = snoozeDuration;
        int immutableFlag = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

        // Cancel the pending timer of this alarm
        Intent timerIntent = new Intent("com.solnera.vradio.wakeUpTimerF", null, this, AlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no such broadcast is pending, so a cancel is only
        // attempted for an existing one.
        PendingIntent timerPendingIntent = PendingIntent.getBroadcast(this, snoozedAlarmId, timerIntent, immutableFlag | PendingIntent.FLAG_NO_CREATE);
        if (timerPendingIntent != null) {
            ((AlarmManager) getSystemService("alarm")).cancel(timerPendingIntent);
            timerPendingIntent.cancel();
        }

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, duration);
        long timeInMillis = next.getTimeInMillis();

        Intent snoozeIntent = new Intent("com.solnera.vradio.wakeUpTimer", null, this, AlarmReceiver.class);
        snoozeIntent.putExtra("alarmId", snoozedAlarmId);
        snoozeIntent.putExtra("isSnoozed", true);
        // Request code 234 with FLAG_UPDATE_CURRENT means a second snooze replaces the first
        // pending one rather than adding another.
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(this, 234, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag);
        ((AlarmManager) getSystemService("alarm")).setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, snoozePendingIntent), snoozePendingIntent);
    }

    /**
     * Without force the tone only stops in alarm mode 0. The player is released in finally, so it
     * is freed and cleared even if stop throws.
     */
    public final void stopAlarmTone(boolean force) {
        if (alarmPlayer != null)
            if (force || alarmMode == 0)
                try {
                    alarmPlayer.stop();
                } catch (Exception ignored) {
                } finally {
                    alarmPlayer.release();
                    alarmPlayer = null;
                }
    }

    public final void stopHandlerThread(boolean killThread) {
        // The current Playback is closed on the calling thread before the handler queue is
        // cleared, so queued messages cannot touch it afterwards.
        if (currentPlayback != null) {
            currentPlayback.close();
            currentPlayback = null;
        }

        if (handlerThread != null) {
            if (serviceHandler != null)
                serviceHandler.removeCallbacksAndMessages(null);
            // quitSafely lets a message already running finish. Only killThread clears the
            // references, which onDestroy needs and startHandlerThread does not.
            handlerThread.quitSafely();

            if (killThread) {
                handlerThread = null;
                serviceHandler = null;
            }
        }
    }


    /**
     * With all set, the notification is removed and the service stops itself once no client is
     * bound. Otherwise the notification can stay visible after leaving the foreground.
     */
    public final void releaseLocks(boolean all) {
        wakeLock.release();

        if (wifiLockFallback != null)
            wifiLockFallback.release();

        wifiLock.release();

        foreground = false;
        stopForeground(all);

        if (all) {
            ((NotificationManager) getSystemService("notification")).cancel(1);
            if (clients.size() == 0)
                stopSelf();
        }
    }

    /**
     * Stops the current Playback. A negative clientId suppresses the play-state message, and
     * isExiting also gives up focus, deactivates the session and removes the notification.
     */
    public final void stopStation(int clientId, boolean isExiting) {
        if (isExiting) {
            abandonAudioFocus(false);

            if (mediaSession != null)
                mediaSession.setActive(false);
        }

        // A non-zero play state implies that currentPlayback exists. Its state is set to 0 first
        // so that readers on other threads see it as stopped immediately.
        if (getPlayState() != 0) {
            currentPlayback.state = 0;
            currentStation.tagInfo = null;

            // Without a handler thread, the Playback is closed on a new thread so that the
            // caller's thread is not blocked by close.
            if (handlerThread == null) {
                Playback playback = currentPlayback;
                new Thread(playback::close).start();
            } else if (serviceHandler != null)
                serviceHandler.sendMessage(Message.obtain(null, 2, currentPlayback));

            currentPlayback = null;

            if (clientId >= 0)
                sendPlayState(clientId);
        }

        // Locks and notification are only touched when exiting or still in the foreground, so a
        // second stop does not release them again. When not exiting, the stopped notification
        // stays visible.
        if (isExiting || foreground) {
            releaseLocks(isExiting);
            mediaNotifier.stopped = true;
            mediaNotifier.update(!isExiting);
        }

        // Unmuting runs even when nothing was playing, so the next station never starts muted from
        // an earlier focus loss.
        unmute(false);
    }


    /**
     * Posts code 4 with the current Playback, and only when a station is selected and the handler
     * thread exists.
     */
    public final void sendStopRequest() {
        if (serviceHandler != null && currentStation != null)
            serviceHandler.sendMessage(Message.obtain(null, 4, currentPlayback));
    }


    /**
     * asPause records a pause-style mute, but only while not recording. updateAudioFocus later
     * uses that flag to decide whether regaining focus may unmute.
     */
    public final void mute(boolean asPause) {
        muted = true;
        muteWhilePaused = asPause && !isRecording();

        if (currentPlayback != null) {
            PlayerEngine engine = currentPlayback.engine;
            // A Playback without an engine is treated as an invalid state. playStation always sets
            // the engine before publishing the Playback.
            if (engine == null)
                throw new IllegalStateException();
            engine.muted = true;
            AudioOutput output = engine.output;
            if (output != null) {
                output.muted = true;
                // Reapplying the output's own volume makes the muted flag take effect immediately.
                output.applyVolume(output.volume, 1.0F);
            }
        }

        // The notification, session and mute broadcast only change while something is playing. In
        // contrast, unmute always updates them.
        if (getPlayState() != 0) {
            mediaNotifier.muted = true;
            mediaNotifier.update(false);

            updatePlaybackState();

            Intent intent = new ActionIntent("com.solnera.vradio.MUTE_STATE", this, GenericReceiver.class);
            intent.putExtra("isMuted", muted);
            intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            sendBroadcast(intent);
        }
    }

    /**
     * changeAudioFocus re-requests focus with flags 1 and re-evaluates it. Because fromFocusChange
     * is false, that re-evaluation only cancels a pending code 15 message.
     */
    public final void unmute(boolean changeAudioFocus) {
        muted = false;

        if (currentPlayback != null) {
            PlayerEngine engine = currentPlayback.engine;
            if (engine == null)
                throw new IllegalStateException();
            engine.muted = false;
            AudioOutput output = engine.output;
            if (output != null) {
                output.muted = false;
                output.applyVolume(output.volume, 1.0F);
            }
        }

        if (changeAudioFocus) {
            requestFocus(1, false);
            updateAudioFocus(false);
        }

        mediaNotifier.muted = false;
        mediaNotifier.update(false);

        updatePlaybackState();

        Intent intent = new ActionIntent("com.solnera.vradio.MUTE_STATE", this, GenericReceiver.class);
        intent.putExtra("isMuted", muted);
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        sendBroadcast(intent);
    }


    /**
     * Builds session metadata from the station's tag text. Part 0 of splitTitle becomes the title
     * and part 1 the artist, with the station and app names as fallbacks.
     */
    public final void updateMediaMetadata() {
        if (currentStation == null)
            return;

        updatePlaybackState();

        if (mediaSession != null) {
            Station station = currentStation;
            boolean isStopped = getPlayState() == 0;
            String name = "";
            // The duration is in whole seconds times 1000. It is 0 when there is no Playback.
            long duration = currentPlayback == null ? 0 : (long) currentPlayback.getDuration() * 1000;
            String artist = "";
            if (!isStopped) {
                TagInfo tagInfo = station.tagInfo;
                String queryResult = tagInfo != null && tagInfo.text != null ? tagInfo.text : "";
                String[] parts = StringUtils.splitTitle(queryResult);
                name = parts[0];
                artist = parts[1];
            }

            boolean hasName = !StringUtils.isEmpty(name);
            boolean hasArtist = !StringUtils.isEmpty(artist);

            // Example outcomes: title and artist both present give album = station name. Only a
            // title gives artist = station name and album = app name. Neither, or a stopped
            // station, gives title = station name, empty artist and album = app name.
            if (!hasName)
                name = station.name;

            if (!hasArtist)
                artist = hasName ? station.name : "";

            String album = hasName && hasArtist ? station.name : getString(R.string.app_name);
            MetadataBuilder metadataBuilder = new MetadataBuilder();

            metadataBuilder.putString("android.media.metadata.ALBUM", album);

            metadataBuilder.putString("android.media.metadata.TITLE", name);
            metadataBuilder.putString("android.media.metadata.DISPLAY_TITLE", name);

            metadataBuilder.putString("android.media.metadata.DISPLAY_SUBTITLE", artist);
            metadataBuilder.putString("android.media.metadata.ARTIST", artist);

            metadataBuilder.putLong(1, "android.media.metadata.NUM_TRACKS");
            metadataBuilder.putLong(duration, "android.media.metadata.DURATION");

            Bitmap bmp = station.getImage(this);
            metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", bmp);

            mediaSession.setMetadata(new MediaMetadataCompat(metadataBuilder.bundle));
        }
    }

    public final void broadcastTagInfo() {
        // Sends "t" as null when there is no tag info and as an empty string when a tag exists
        // without text. "c" is true when there is no tag or the tag is complete.
        if (currentStation != null && getPlayState() != 0) {
            int stationId = currentStation.id;
            TagInfo tagInfo = currentStation.tagInfo;

            Intent intent = new ActionIntent("com.solnera.vradio.TAG_INFO", this, GenericReceiver.class);
            intent.putExtra("s", stationId);

            String text;
            if (tagInfo == null)
                text = null;
            else {
                text = tagInfo.text;
                if (text == null)
                    text = "";
            }

            intent.putExtra("t", text);
            intent.putExtra("c", tagInfo == null || tagInfo.complete);
            sendBroadcast(intent);
        }
    }

    /**
     * The change is broadcast for other components and mirrored locally. The notification is
     * rebuilt with true, and the session actions switch icons.
     */
    public final void setFavorite(boolean favorite) {
        if (currentStation != null) {
            Intent intent = new ActionIntent("com.solnera.vradio.SET_FAVORITE", this, GenericReceiver.class);
            intent.putExtra("stationId", currentStation.id);
            intent.putExtra("isFavorite", favorite);
            intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            sendBroadcast(intent);

            isFavorite = favorite;
            mediaNotifier.favorite = favorite;
            mediaNotifier.update(true);

            updatePlaybackState();
        }
    }

    @Override
    public final void onStreamStart() {
    }

    @Override
    public final void onStreamStopped(Playback playback) {
        // Only the current Playback's stop is forwarded as code 8, so a late callback from a
        // replaced stream is ignored.
        if (!isDifferentStream(playback))
            if (serviceHandler != null)
                serviceHandler.sendMessage(Message.obtain(null, 8, currentPlayback));
    }

    @Override
    public final void onErrorCode(int code) {
    }

    @Override
    public final void onStreamFailed(Playback playback, int errorCode, String errorMessage, boolean showToast) {
        // Failures of replaced streams are ignored. While an alarm is active, the alarm tone
        // replaces the failed stream so that the alarm still sounds.
        if (!isDifferentStream(playback)) {
            if (alarmMode >= 0)
                startAlarmTone();

            if (showToast) {
                // The error goes to the service's own messenger as code 3 with station, stream,
                // error code and message.
                Message msg = Message.obtain(null, 3, playback);
                Bundle data = msg.getData();
                data.putInt("clientId", 0);
                data.putInt("stationId", playback.stationId);
                data.putShort("streamId", playback.stream.streamId);
                data.putInt("ec", errorCode);
                data.putString("em", errorMessage);
                try {
                    messenger.send(msg);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    @Override
    public final void onStreamUpdated(Playback playback) {
        // Stale Playbacks are skipped so that metadata from an old stream cannot overwrite the
        // current station's display.
        if (isDifferentStream(playback))
            return;

        updateMediaMetadata();
        mediaNotifier.update(false);
    }

    /**
     * Queues a stream whose measured format or bitrate (rounded as in sendStreamInfo) differs from
     * the listed one. Bitrate only counts when it differs by more than 16 kbit/s.
     */
    public final void reportStreamInfo(Playback playback) {
        int stationId = playback.stationId;
        StationMetadata stream = playback.stream;
        StreamReader reader = playback.reader;
        byte format = 0;
        short bitrate = 0;
        if (reader != null)
            bitrate = (short) (Math.round(reader.bitrate / 1000.0F) / 8 * 8);

        if (playback.reader != null)
            format = playback.reader.format;

        // Queue streams whose actual format or bitrate differs from the listed one
        if (stationId > 0 && stream != null && (stream.format != format || Math.abs(stream.bitrate - bitrate) > 16)) {
            StatsQueue queue = statsQueue;
            short streamId = stream.streamId;
            // The list is locked while it is searched and appended to, so the duplicate check and
            // the add cannot interleave with another thread. The first entry for a station/stream
            // pair wins.
            synchronized (queue.streamInfoEntries) {
                Iterator iterator = queue.streamInfoEntries.iterator();

                while (iterator.hasNext()) {
                    BandEntry entry = (BandEntry) iterator.next();

                    if (entry.stationId == stationId && entry.streamId == streamId)
                        return;
                }

                queue.streamInfoEntries.add(new BandEntry(stationId, streamId, bitrate, format));
            }
        }
    }

    public final boolean isRecording() {
        return recStartTime >= 0L;
    }

    public final int getPlayState() {
        // The field is read once into a local, so a concurrent reset to null cannot occur between
        // the null check and the state read.
        Playback playback = currentPlayback;
        if (playback == null)
            return 0;

        return playback.state;
    }

    public final boolean isDifferentStream(Playback playback) {
        Playback current = currentPlayback;
        // Also true when nothing is playing, so every stream callback is ignored after a stop.
        return current == null || !current.equals(playback);
    }

    public final boolean isMobileDataBlocked() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        // With no active network this returns false and playback is attempted. Only a connected
        // mobile network with mobile data disallowed blocks playback.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && !allowMobileData && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    @Override
    public final void onBandsChanged(int[] bands) {
    }

    @Override
    public final void onBandsUpdated(int[] bands) {
    }


    /**
     * From API 26 the same AudioFocusRequest must be passed to abandon focus. It is kept unless
     * removeListener is set, so requestFocus can reuse it.
     */
    public final void abandonAudioFocus(boolean removeListener) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");

        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest != null) {
                FocusRequestCompat.abandon(audioManager, focusRequest);

                if (removeListener)
                    focusRequest = null;
            }

        } else
            //noinspection deprecation
            audioManager.abandonAudioFocus(this);
    }


    /**
     * Returns whether playback may go on unmuted. A delayed result (2), or a failed result (0)
     * when flags bit 2 is set, sets audioFocusState to 0 and returns uninterruptiblePlayback. Any
     * other result counts as granted, activates the session and returns true.
     */
    public final boolean requestFocus(int flags, boolean rebuild) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");

        if (Build.VERSION.SDK_INT >= 26) {
            // The request is built once with media usage and music content type and then reused,
            // unless rebuild is set. A change in the duck preference only takes effect after a
            // rebuild.
            if (focusRequest == null || rebuild) {
                AudioAttributes playbackAttributes = (new AudioAttributes.Builder()).setUsage(1).setContentType(2).build();

                AudioFocusRequest.Builder focusRequestBuilder = FocusRequestCompat.asBuilder(FocusRequestCompat.newBuilder().setAudioAttributes(playbackAttributes));

                // The system may duck automatically only when the "DecreaseVolume" preference is
                // set and playback is not uninterruptible. Otherwise ducking is reported to
                // onAudioFocusChange and handled there.
                focusRequestBuilder.setWillPauseWhenDucked(this.uninterruptiblePlayback || !"DecreaseVolume".equals(this.onBriefNotifications));

                focusRequestBuilder.setOnAudioFocusChangeListener(this);

                focusRequest = focusRequestBuilder.build();
            }

            int result = audioManager.requestAudioFocus(focusRequest);
            // Example: startRecording passes flags 3, so a refused request mutes unless playback
            // is uninterruptible. Start commands pass 1, so a refused request is treated as
            // granted.
            if (result == 2 || result == 0 && (flags & 2) == 2) {
                audioFocusState = 0;
                return uninterruptiblePlayback;
            }
        } else
            //noinspection deprecation
            audioManager.requestAudioFocus(this, 3, 1);
        audioFocusState = 1;

        if (mediaSession != null)
            mediaSession.setActive(true);

        return true;
    }


    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // When the app's task is swiped away, playback either stops along with the service, or, if
        // something is playing below API 31, a one-shot restart of this service is scheduled five
        // seconds later.
        if (stopOnTaskRemoved) {
            stopStation(0, true);
            stopSelf();
        } else if (getPlayState() != 0) {
            int mutabilityFlag = 0;
            if (Build.VERSION.SDK_INT >= 23)
                mutabilityFlag = PendingIntent.FLAG_IMMUTABLE;

            // Restart the service shortly after the task is removed
            if (Build.VERSION.SDK_INT < 31) {
                Intent restartServiceIntent = new Intent(this, this.getClass());
                restartServiceIntent.setPackage(getPackageName());
                PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT | mutabilityFlag);
                AlarmManager restartServiceAlarmService = (AlarmManager) getSystemService("alarm");

                Calendar next = Calendar.getInstance();
                next.add(Calendar.SECOND, 5);

                // Before API 23 a plain exact RTC alarm is used. Later versions use the
                // allow-while-idle form so the restart still fires in Doze.
                if (Build.VERSION.SDK_INT < 23)
                    restartServiceAlarmService.setExact(AlarmManager.RTC, next.getTimeInMillis(), restartServicePendingIntent);
                else
                    AlarmScheduler.setExactAndAllowWhileIdle(restartServiceAlarmService, next.getTimeInMillis(), restartServicePendingIntent);
            }
        }

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Teardown order: tone, locks and notification first, then the handler thread and its
     * Playback, then focus, receivers, worker threads and the session. Each resource created in
     * onCreate is released here.
     */
    @Override
    public final void onDestroy() {
        stopAlarmTone(true);
        releaseLocks(true);
        stopHandlerThread(true);
        abandonAudioFocus(true);

        NoisyReceiver notifierReceiver = mediaNotifier.receiver;
        if (notifierReceiver != null)
            mediaNotifier.service.unregisterReceiver(notifierReceiver);

        AppSettings.listeners.remove(this);

        if (dataWatcher != null) {
            dataWatcher.source.removeListener(dataWatcher.listener);
            dataWatcher = null;
        }

        // The stats queue and utility task are stopped by clearing their running flags, and
        // updateThread is also interrupted so it stops waiting.
        if (statsQueue != null)
            statsQueue.running = false;

        if (updateThread != null)
            updateThread.interrupt();

        utilityTask.running = false;

        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.setCallback(null, null);
            mediaSession.release();
            mediaSession = null;
        }

        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        if (noisyReceiver != null)
            unregisterReceiver(noisyReceiver);

        if (muteHandler != null) {
            muteHandler.removeCallbacksAndMessages(null);
            muteHandler = null;
        }

        ServiceUtils.cancelNotification(this, 1);

        super.onDestroy();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Level 60 is TRIM_MEMORY_MODERATE. Under that much memory pressure, a notification left
        // over while not in the foreground is removed.
        if (level >= 60 && !mediaNotifier.service.foreground)
            mediaNotifier.notificationManager.cancel(1);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Clears messages left on an earlier handler before a new one replaces it. The messenger
        // is then rebuilt around the new handler.
        if (muteHandler != null)
            muteHandler.removeCallbacksAndMessages(null);

        muteHandler = new MuteHandler(this);
        messenger = new Messenger(muteHandler);

        statsQueue = new StatsQueue(this);

        // The locks are static, so they are created only by the first onCreate in the process and
        // kept for later instances.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:ps.pwl");
            wakeLock.setReferenceCounted(false);
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        if (Build.VERSION.SDK_INT < 29 && wifiLockFallback == null) {
            //noinspection deprecation
            wifiLockFallback = wifiManager.createWifiLock(1, "vradio:ps.wflf");
            wifiLockFallback.setReferenceCounted(false);
        }

        if (wifiLock == null) {
            //noinspection deprecation
            wifiLock = wifiManager.createWifiLock(3, "vradio:ps.wfl");
            wifiLock.setReferenceCounted(false);
        }

        // Registering as a settings listener before reading settings means later changes arrive
        // through reloadSettings and onSettingsLoaded.
        AppSettings.listeners.add(this);

        AppSettings settings = AppSettings.getInstance(this);
        volume = settings.volume;
        equalizerEnabled = settings.equalizerEnabled;
        equalizerBands = settings.equalizerBands;

        SharedPreferences preferences = PreferenceHelper.getPreferences(this);
        allowMobileData = preferences.getBoolean("allowMobileData", true);
        stopOnNoisy = preferences.getBoolean("stopOnNoisy", false);
        stopOnTaskRemoved = preferences.getBoolean("stopOnTaskRemoved", false);
        uninterruptiblePlayback = preferences.getBoolean("uninterruptiblePlayback", false);
        saveRecordings = preferences.getInt("saveRecordings", Build.VERSION.SDK_INT < 30 ? 0 : 1);
        saveRecordingsLocation = preferences.getString("saveRecordingsSpecificLocation", null);
        recordingsFileName = preferences.getInt("recordingsFileName", 0);
        recordingsGrouping = preferences.getInt("recordingsGrouping", 1);
        recordingsFormat = (byte) preferences.getInt("recordingsFormat", 0);
        recordingsMP3Bitrate = preferences.getInt("recordingsMP3Bitrate", 128);
        reconnectionAttemptsMode = preferences.getInt("reconnectionAttemptsMode", 1);
        reconnectionAttemptsDuration = preferences.getInt("reconnectionAttemptsDuration", 3);
        preBufferingDuration = preferences.getInt("preBufferingDuration", 1);
        acceptCommandsWhileRecording = preferences.getBoolean("acceptMediaCommandsWhileRecording", false);
        acceptCommandsWhileNotRecording = preferences.getBoolean("acceptMediaCommandsWhileNotRecording", true);
        stopOnPauseCommand = preferences.getBoolean("shouldStopOnPauseCommand", true);
        onBriefNotifications = preferences.getString("onBriefNotifications", "Mute");
        // Maps the notificationStyle preference to the notifier's style: "Legacy" gives 2,
        // "Default" gives 0, and "DefaultX" or any unknown value gives 1.
        String useLegacyNotification = preferences.getString("notificationStyle", "DefaultX");

        int notificationStyle;
        switch (useLegacyNotification) {
            case "Legacy":
                notificationStyle = 2;
                break;

            case "Default":
                notificationStyle = 0;
                break;

            case "DefaultX":
            default:
                notificationStyle = 1;
                break;
        }

        // The preferences above are loaded before the handler thread starts, so the first
        // equalizer and volume messages use saved values.
        startHandlerThread();

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        mediaNotifier = new MediaNotifier(this, notificationStyle);

        // The utility task runs on its own thread named "dut" and is shared with the connectivity
        // receiver. The stats queue runs on updateThread ("upt") at the lowest thread priority.
        utilityTask = new UtilityTask(this);
        new Thread(this.utilityTask, "dut").start();

        connectivityReceiver = new ConnectivityReceiver(this, utilityTask);
        IntentFilter networkChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, networkChangeFilter);

        updateThread = new Thread(statsQueue, "upt");
        updateThread.setPriority(1);
        updateThread.start();

        noisyReceiver = new NoisyReceiver(1, this);
        IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        registerReceiver(noisyReceiver, noisyFilter);

        dataWatcher = new CastSetupHelper(this);
        dataWatcher.register();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Clients bind to the Messenger, so their messages are handled by muteHandler on the main
        // thread.
        return messenger.getBinder();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (newUiMode != this.uiMode) {
            this.uiMode = newUiMode;
            MediaNotifier mediaNotifier = this.mediaNotifier;
            // Only the Legacy style (2) is redrawn on a day/night switch.
            if (mediaNotifier != null && mediaNotifier.style == 2) mediaNotifier.update(false);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dispatches on the "command" extra. A missing intent, missing extras or an unknown command
     * does nothing. Every path returns START_NOT_STICKY, so the system does not recreate the
     * service after killing it.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                switch (extras.getInt("command", 0)) {
                    case 0:
                    default:
                        break;

                    case 1:
                        // Command 1 plays the parcelled station "s", falling back to the current
                        // one, with its image and favorite/skip flags. A -1 client id sends no
                        // play-state message, and "r" also starts a recording.
                        Bundle playExtras = intent.getExtras();
                        playExtras.setClassLoader(Station.class.getClassLoader());
                        Station station = playExtras.getParcelable("s");
                        if (station == null)
                            station = this.currentStation;
                        else {
                            station.setImage(playExtras.getParcelable("i"));
                            this.isFavorite = playExtras.getBoolean("f", false);
                            this.hasPrevious = playExtras.getBoolean("p", false);
                            this.hasNext = playExtras.getBoolean("n", false);
                        }

                        try {
                            this.playStation(station, -1, 0, false, true, 1);
                            if (playExtras.getBoolean("r", false)) {
                                this.startRecordingNow(true);
                                return Service.START_NOT_STICKY;
                            }
                        } catch (Exception cause) {
                            // Exceptions are rethrown unchanged unless on API 31+
                            // PlaybackErrors.isWrappedError accepts them. In that case the "src"
                            // extra selects a specific exception from PlaybackErrors or
                            // StreamErrors, and an unknown src rethrows the original.
                            if (Build.VERSION.SDK_INT < 31 || !PlaybackErrors.isWrappedError(cause)) throw cause;

                            int src = playExtras.getInt("src");
                            switch (src) {
                                case 111:
                                    throw PlaybackErrors.error111();

                                case 112:
                                    throw PlaybackErrors.error112();

                                case 161:
                                    throw StreamErrors.error161();

                                case 162:
                                    throw StreamErrors.error162();

                                default:
                                    switch (src) {
                                        case 3:
                                            throw PlaybackErrors.error3();

                                        case 121:
                                            throw PlaybackErrors.error121();

                                        case 131:
                                            throw PlaybackErrors.error131();

                                        case 151:
                                            throw StreamErrors.error151();

                                        case 181:
                                            throw StreamErrors.error181();

                                        case 191:
                                            throw StreamErrors.error191();

                                        case 311:
                                            throw StreamErrors.error311();

                                        case 12001:
                                            throw StreamErrors.error12001();

                                        case 16001:
                                            throw PlaybackErrors.error16001();

                                        default:
                                            switch (src) {
                                                case 171:
                                                    throw StreamErrors.error171();

                                                case 172:
                                                    throw StreamErrors.error172();

                                                case 173:
                                                    throw StreamErrors.error173();

                                                case 174:
                                                    throw StreamErrors.error174();

                                                case 175:
                                                    throw StreamErrors.error175();

                                                default:
                                                    switch (src) {
                                                        case 13101:
                                                            throw PlaybackErrors.error13101();

                                                        case 13102:
                                                            throw PlaybackErrors.error13102();

                                                        case 13103:
                                                            throw PlaybackErrors.error13103();

                                                        default:
                                                            switch (src) {
                                                                case 14001:
                                                                    throw PlaybackErrors.error14001();

                                                                case 14002:
                                                                    throw PlaybackErrors.error14002();

                                                                case 14003:
                                                                    throw PlaybackErrors.error14003();

                                                                case 14004:
                                                                    throw PlaybackErrors.error14004();

                                                                default:
                                                                    switch (src) {
                                                                        case 15001:
                                                                            throw StreamErrors.error15001();

                                                                        case 15002:
                                                                            throw StreamErrors.error15002();

                                                                        case 15003:
                                                                            throw StreamErrors.error15003();

                                                                        default:
                                                                            switch (src) {
                                                                                case 10:
                                                                                    throw PlaybackErrors.error10();

                                                                                case 11:
                                                                                    throw PlaybackErrors.error11();

                                                                                case 12:
                                                                                    throw PlaybackErrors.error12();

                                                                                case 13:
                                                                                    throw PlaybackErrors.error13();

                                                                                default:
                                                                                    switch (src) {
                                                                                        case 101:
                                                                                            throw PlaybackErrors.error101();

                                                                                        case 102:
                                                                                            throw PlaybackErrors.error102();

                                                                                        case 103:
                                                                                            throw PlaybackErrors.error103();

                                                                                        default:
                                                                                            switch (src) {
                                                                                                case 141:
                                                                                                    throw PlaybackErrors.error141();

                                                                                                case 142:
                                                                                                    throw PlaybackErrors.error142();

                                                                                                case 143:
                                                                                                    throw StreamErrors.error143();

                                                                                                case 144:
                                                                                                    throw StreamErrors.error144();

                                                                                                default:
                                                                                                    switch (src) {
                                                                                                        case 201:
                                                                                                            throw StreamErrors.error201();

                                                                                                        case 202:
                                                                                                            throw StreamErrors.error202();

                                                                                                        case 203:
                                                                                                            throw StreamErrors.error203();

                                                                                                        case 204:
                                                                                                            throw StreamErrors.error204();

                                                                                                        default:
                                                                                                            switch (src) {
                                                                                                                case 301:
                                                                                                                    throw StreamErrors.error301();

                                                                                                                case 302:
                                                                                                                    throw StreamErrors.error302();

                                                                                                                case 303:
                                                                                                                    throw StreamErrors.error303();

                                                                                                                case 304:
                                                                                                                    throw StreamErrors.error304();

                                                                                                                case 305:
                                                                                                                    throw StreamErrors.error305();

                                                                                                                default:
                                                                                                                    switch (src) {
                                                                                                                        case 11001:
                                                                                                                            throw StreamErrors.error11001();

                                                                                                                        case 11002:
                                                                                                                            throw StreamErrors.error11002();

                                                                                                                        case 11003:
                                                                                                                            throw StreamErrors.error11003();

                                                                                                                        default:
                                                                                                                            switch (src) {
                                                                                                                                case 13001:
                                                                                                                                    throw StreamErrors.error13001();

                                                                                                                                case 13002:
                                                                                                                                    throw PlaybackErrors.error13002();

                                                                                                                                case 13003:
                                                                                                                                    throw PlaybackErrors.error13003();
                                                                                                                            }
                                                                                                                            break;
                                                                                                                    }
                                                                                                            }
                                                                                                    }
                                                                                            }
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }

                            }

                            throw cause;
                        }
                        break;

                    case 2:
                        // Command 2 stops playback and treats it as exiting only when stayAlive is
                        // set.
                        this.stopStation(0, this.stayAlive);
                        return Service.START_NOT_STICKY;

                    case 3:
                        this.requestStationInfo();
                        return Service.START_NOT_STICKY;

                    case 4:
                        // Command 4 starts an alarm: any old tone is stopped, the alarm fields are
                        // stored, the service goes to the foreground, and clients get code 3 with
                        // the title. The tone plays for non-zero modes, and a parcelled station is
                        // started.
                        Bundle alarmExtras = intent.getExtras();
                        int forAlarmId = alarmExtras.getInt("alarmId");
                        int forAlarmMode = alarmExtras.getInt("alarmMode");
                        String alarmTitle = alarmExtras.getString("alarmTitle");
                        int snoozeDuration = alarmExtras.getInt("snoozeDuration");
                        this.stopAlarmTone(true);
                        this.alarmId = forAlarmId;
                        this.alarmMode = forAlarmMode;
                        this.alarmTitle = alarmTitle;
                        this.snoozeDuration = snoozeDuration;
                        this.mediaNotifier.alarmActive = true;
                        this.acquireLocksAndForeground();

                        Message msgAlarmW = Message.obtain(null, 3, 0, 0);
                        msgAlarmW.getData().putString("title", this.alarmTitle);
                        this.sendToClients(msgAlarmW, 0);

                        this.sendAlarmState();

                        if (forAlarmMode != 0) this.startAlarmTone();
                        // Alarm audio must be heard, so an existing mute is lifted and focus is
                        // requested again.
                        if (this.muted) this.unmute(true);

                        alarmExtras.setClassLoader(Station.class.getClassLoader());
                        Station alarmStation = alarmExtras.getParcelable("station");
                        if (alarmStation != null) {
                            alarmStation.setImage(alarmExtras.getParcelable("image"));
                            this.isFavorite = alarmExtras.getBoolean("isFavorite", false);
                            this.hasPrevious = alarmExtras.getBoolean("hasPrevious", false);
                            this.hasNext = alarmExtras.getBoolean("hasNext", false);
                            this.continuePlayback = alarmExtras.getBoolean("continuePlayback", false);
                            int fadeInDur = alarmExtras.getInt("fi", 0);
                            this.playStation(alarmStation, -1, fadeInDur, false, true, 1);
                            return Service.START_NOT_STICKY;
                        }
                        break;

                    case 5:
                        // Command 5 runs a scheduled action: it optionally starts a station
                        // (possibly muted) and then acts on "mode": 1 records, 2 stops, 3 requests
                        // a stop, 4 mutes.
                        Bundle scheduleExtras = intent.getExtras();
                        scheduleExtras.setClassLoader(Station.class.getClassLoader());
                        Station scheduledStation = scheduleExtras.getParcelable("station");
                        if (scheduledStation != null) {
                            scheduledStation.setImage(scheduleExtras.getParcelable("image"));
                            this.isFavorite = scheduleExtras.getBoolean("isFavorite", false);
                            this.hasPrevious = scheduleExtras.getBoolean("hasPrevious", false);
                            this.hasNext = scheduleExtras.getBoolean("hasNext", false);

                            boolean mute = scheduleExtras.getBoolean("mute", false);
                            this.playStation(scheduledStation, -1, 0, mute, true, 1);
                        }

                        // A stopStationId of 0 matches any station. Otherwise modes 2 and 3 only
                        // act when it equals the current station's id.
                        int stationId = scheduleExtras.getInt("stopStationId", 0);
                        switch (scheduleExtras.getInt("mode")) {
                            case 1:
                                this.startRecording(this.recordingsFileName, this.recordingsGrouping, scheduleExtras.getString("scheduleTitle", null),
                                        scheduleExtras.getInt("recordingsFileNameMode", 0), scheduleExtras.getString("recordingsFileNameParts", ""),
                                        scheduleExtras.getInt("recordingsGrouping", 0), this.saveRecordings, this.saveRecordingsLocation, false, this.recordingsFormat, this.recordingsMP3Bitrate);
                                return Service.START_NOT_STICKY;

                            case 2:
                                if ((stationId == 0) || (this.currentStation != null && this.currentStation.id == stationId)) {
                                    this.stopStation(-1, true);
                                    return Service.START_NOT_STICKY;
                                }
                                break;

                            case 3:
                                if ((stationId == 0) || (this.currentStation != null && this.currentStation.id == stationId)) {
                                    this.sendStopRequest();
                                    return Service.START_NOT_STICKY;
                                }
                                break;

                            case 4:
                                if (scheduleExtras.getBoolean("mute", false)) {
                                    this.mute(false);
                                    return Service.START_NOT_STICKY;
                                }
                                break;
                        }
                        break;

                    case 6:
                        this.stopStation(0, true);
                        return Service.START_NOT_STICKY;

                    case 7:
                        this.mute(false);
                        return Service.START_NOT_STICKY;

                    case 8:
                        this.unmute(true);
                        return Service.START_NOT_STICKY;

                    case 9:
                        this.startRecordingNow(true);
                        return Service.START_NOT_STICKY;

                    case 10:
                        this.sendStopRequest();
                        return Service.START_NOT_STICKY;

                    case 11:
                        // Command 11 dismisses an alarm. A missing or negative id matches any
                        // alarm, otherwise it must equal the active alarm's id. Playback stops
                        // unless continuePlayback was set and no force-stop flag was sent.
                        int id = intent.getIntExtra("alarmId", -1);
                        if (id < 0 || (id == this.alarmId && this.alarmMode >= 0)) {
                            boolean forceStop = intent.getBooleanExtra("forceStopPlayback", false);
                            this.stopAlarm(forceStop || !this.continuePlayback, false);
                            return Service.START_NOT_STICKY;
                        }
                        break;

                    case 12:
                        // Command 12 posts code 103 with "st" only for a positive value and an
                        // existing handler.
                        long smpt = extras.getLong("st", 0);
                        if (smpt > 0 && this.serviceHandler != null) {
                            Message shiftSmpt = Message.obtain(null, 103, this.currentPlayback);
                            shiftSmpt.getData().putLong("st", smpt);
                            this.serviceHandler.sendMessage(shiftSmpt);
                            return Service.START_NOT_STICKY;
                        }
                        break;

                    case 13:
                        // Command 13 posts code 104 with the current Playback when the handler
                        // thread exists.
                        if (this.serviceHandler != null) {
                            Message terminisc = Message.obtain(null, 104, this.currentPlayback);
                            this.serviceHandler.sendMessage(terminisc);
                            return Service.START_NOT_STICKY;
                        }
                        break;
                }
            }
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // The service stops only when the last client leaves while nothing is playing and neither
        // stayAlive nor playOnFocus is set. Returning true asks the system to call onRebind on
        // later binds.
        this.clients.remove(intent.getIntExtra("clientId", 0));
        if (this.clients.size() == 0 && this.getPlayState() == 0 && !this.stayAlive && !this.playOnFocus) {
            this.releaseLocks(true);
            this.stopSelf();
        }

        return true;
    }

    /**
     * Sends code 2 to all clients except id 0, with the byte counts per network type and the last
     * reset time.
     */
    public final void sendDataUsage(long wifiCount, long cellularCount, long ethernetCount, long lastDataUpToDate) {
        Message msg = Message.obtain(null, 2, 0, 0);
        Bundle data = msg.getData();
        data.putLong("wifiBytes", wifiCount);
        data.putLong("mobileBytes", cellularCount);
        data.putLong("ethernetBytes", ethernetCount);
        data.putLong("lastResetTime", lastDataUpToDate);
        sendToClients(msg, 0);
    }

    /**
     * A negative excludedClientId sends to nobody, and 0 sends to every client except the one
     * keyed 0. A snapshot is iterated so that dead clients can be removed from the live array
     * during the loop.
     */
    public final void sendToClients(Message message, int excludedClientId) {
        if (excludedClientId >= 0) {
            SparseArray snapshot = clients.clone();
            for (int index = 0; index < snapshot.size(); index++) {
                if (snapshot.keyAt(index) != excludedClientId) {
                    try {
                        ((Messenger) snapshot.valueAt(index)).send(message);
                    } catch (Exception e) {
                        // Drop clients that can no longer be reached
                        clients.remove(snapshot.keyAt(index));
                        // Losing the last client while stopped, and without stayAlive, also
                        // releases the locks and may stop the service.
                        if (getPlayState() == 0 && !stayAlive && clients.size() == 0)
                            releaseLocks(true);
                    }
                }
            }
        }
    }


    /**
     * Ignores zero byte counts and non-positive ids. An entry is only skipped as a duplicate when
     * station, stream and byte count all match.
     */
    public final void addStatEntry(int playbackId, short streamId, int bytesTransferred) {
        if (statsQueue != null) {
            if (bytesTransferred != 0 && playbackId > 0)
                synchronized (this.statsQueue.statEntries) {
                    boolean found = false;
                    Iterator iterator = statsQueue.statEntries.iterator();

                    while (iterator.hasNext()) {
                        StatEntry entry = (StatEntry) iterator.next();

                        if (entry.stationId == playbackId && entry.streamId == streamId && entry.count == bytesTransferred) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        statsQueue.statEntries.add(new StatEntry(playbackId, streamId, bytesTransferred));
                    }
                }
        }
    }

    /**
     * Turns audioFocusState and the onBriefNotifications preference into mute, pause or stop
     * decisions. Only calls from focus changes act on them; other calls just cancel the pending
     * code 15 message.
     */
    public final void updateAudioFocus(boolean fromFocusChange) {
        boolean pause = false;
        boolean muteAsPause = false;
        boolean shouldMute = false;

        // With uninterruptible playback, focus changes only count while a call is active
        boolean evaluateFocus = true;
        // With uninterruptible playback, focus losses are ignored unless the phone is ringing or
        // in a call or communication.
        if (this.uninterruptiblePlayback) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            if (audioManager == null)
                evaluateFocus = false;
            else {
                int mode = audioManager.getMode();
                evaluateFocus = mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
            }
        }

        if (evaluateFocus) {
            switch (this.audioFocusState) {
                // On a duck request: "Mute" mutes, "Pause" pauses or mutes while recording, and
                // "DecreaseVolume" or "NoChange" does nothing here.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    shouldMute = "Mute".equals(this.onBriefNotifications) || ("Pause".equals(this.onBriefNotifications) && this.isRecording());
                    pause = "Pause".equals(this.onBriefNotifications) && !this.isRecording();
                    muteAsPause = shouldMute;
                    break;

                // On a transient loss: "NoChange" does nothing, "Pause" pauses when not recording,
                // and every other case mutes.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    boolean noChange = "NoChange".equals(this.onBriefNotifications);
                    boolean pauseInstead = "Pause".equals(this.onBriefNotifications) && !this.isRecording();
                    shouldMute = !noChange && !pauseInstead;
                    pause = !noChange && pauseInstead;
                    muteAsPause = shouldMute;
                    break;
                }

                // A permanent loss outside a call and while not recording stops the station and
                // returns at once. During a recording or a call it only mutes.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (!this.isRecording()) {
                        AudioManager audioManager = (AudioManager) getSystemService("audio");
                        boolean inCall = false;
                        if (audioManager != null) {
                            int mode = audioManager.getMode();
                            inCall = mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
                        }

                        if (!inCall) {
                            this.stopStation(this.stayAlive ? -1 : 0, false);
                            Notifications.setAlarmActive(this, true);
                            return;
                        }
                    }

                    shouldMute = true;
                    break;
            }
        }

        // The pending code 15 message is cleared on every evaluation, so only the latest mute can
        // schedule a new one.
        if (this.muteHandler != null) {
            this.muteHandler.removeMessages(15);
        }

        if (fromFocusChange) {
            if (shouldMute) {
                // Below API 31, a mute caused by focus loss schedules code 15 after 60 seconds.
                if (this.muteHandler != null && Build.VERSION.SDK_INT < 31) {
                    this.muteHandler.sendEmptyMessageDelayed(15, 60000L);
                }
            } else if (this.playOnFocus) {
                this.playOnFocus = false;
                this.playStation(this.currentStation, 0, 0, false, false, 1);

                Intent intent = new ActionIntent("com.solnera.vradio.PLAY", this, GenericReceiver.class);
                intent.putExtra("s", 311);
                sendBroadcast(intent);
            }

            if (shouldMute) {
                this.mute(muteAsPause);
            } else if (this.muted && (this.muteWhilePaused || !this.isRecording())) {
                this.unmute(false);
            }
            // The pause and later resume go through the media session's transport controls.
            // pausedByFocus makes sure only a pause caused by focus loss is resumed.
            if (pause) {
                if (this.getPlayState() != 0) {
                    if (this.mediaSession != null)
                        ((MediaControllerHolder) this.mediaSession.d).getTransportControls().controls.pause();
                    this.pausedByFocus = true;
                }
            } else if (this.pausedByFocus) {
                if (this.getPlayState() != 0 && this.mediaSession != null) {
                    ((MediaControllerHolder) this.mediaSession.d).getTransportControls().controls.play();
                }
                this.pausedByFocus = false;
            }
        }
    }


    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Repeated reports of the same focus state are ignored, so the mute and pause logic runs
        // once per real change.
        if (audioFocusState != focusChange) {
            audioFocusState = focusChange;
            updateAudioFocus(true);
        }
    }

}
