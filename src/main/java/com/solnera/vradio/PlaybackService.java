/*
 * Runs radio playback as an Android service. Clients bind through a Messenger backed by
 * incomingHandler, and commands also arrive through onStartCommand; both routes end in
 * playStation, stopPlayback, mute, recording and alarm methods. Each played stream is an AdSession
 * held in currentSession: the service builds it, then hands it and later commands about it to
 * workHandler on the "pht" thread as numbered messages, and the onStart, onError and onStop
 * callbacks ignore sessions that are no longer current. After each change the state is mirrored to
 * the notification through notifier, to the media session through updatePlaybackState and
 * updateMediaSession, and to other components through broadcasts and client messages. Static wake
 * and Wi-Fi locks and foreground status are taken in startPlaybackForeground and dropped in
 * releaseForegroundLocks, which also stops the service once no client is bound.
 */
package com.solnera.vradio;

import app.ui.MediaSessionCallback;
import app.ui.PlaybackNotification;

import app.receiver.ActionReceiver;

import app.prefs.Prefs;
import app.media.effects.StringUtils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;
import android.support.v4.media.session.z_2;
import android.util.SparseArray;
import android.widget.Toast;

import artwork.ArtworkListener;

import app.playback.DataUsageMonitor;
import app.playback.EqualizerSettings;
import app.playback.KeyTriple;
import app.playback.RouteCallback;
import app.playback.RouteSessionController;
import app.playback.SyncClient;
import app.playback.SyncRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.model.AudioInfo;
import app.model.ImageStyle;
import app.model.Label;
import app.model.Station2;

import network.NetworkType;

import audio.player.AdSession;
import audio.player.CodecAudioPlayer;
import audio.player.RecordingSettings;
import audio.player.StreamHolder;

import app.media.stream.AudioDemuxer;
import app.media.stream.CachedStream;
import app.media.stream.PlaybackListener;


import app.playback2.AudioFocusHelper;
import app.playback2.ErrorFactory;
import app.playback2.PlaybackCrashHandler;
import app.playback2.PlaybackHandler;


import intents.ServiceIntent;

import receivers.AlarmReceiver;
import receivers.GenericReceiver;

/**
 * The service is itself the audio focus listener and the receiver of the session, settings and
 * artwork callbacks declared by the three interfaces; several of those callbacks have empty
 * bodies.
 */
public final class PlaybackService extends Service
        implements AudioManager.OnAudioFocusChangeListener, PlaybackListener, ArtworkListener {
    /**
     * Static, so one set of locks is shared by every instance in the process. onCreate creates
     * each lock only once and makes it non-reference-counted, so a single release undoes any
     * number of acquires.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * Created only below SDK 29, so every use checks it for null first.
     */
    public static WifiManager.WifiLock legacyWifiLock;
    public static WifiManager.WifiLock wifiLock;

    public z_2 mediaSession;
    public DataUsageMonitor dataUsageTracker;
    public boolean allowMobileData;
    public boolean stopOnNoisy;
    public boolean uninterruptiblePlayback;
    public boolean stopOnTaskRemoved;
    public int uiMode;
    public Messenger messenger;
    public HandlerThread handlerThread;
    public PlaybackHandler workHandler;
    public PlaybackNotification notifier;
    public SyncClient statsCollector;

    /**
     * Bound clients keyed by client id. onUnbind removes an entry by the "clientId" extra of the
     * unbinding intent, and sendToClients drops any entry whose send fails.
     */
    public final SparseArray<Messenger> clientMessengers = new SparseArray<>(2);

    public AdSession currentSession = null;
    /**
     * Written on the main thread and read from others, hence volatile. stopPlayback clears
     * currentSession but not this field, so metadata and favorite actions still refer to the last
     * station after a stop.
     */
    public volatile Station2 currentStation = null;
    public volatile boolean isFavorite = false;
    public volatile boolean hasPrevious = false;
    public volatile boolean hasNext = false;
    /**
     * Long.MIN_VALUE means not recording; isRecording treats any value of zero or more as a
     * recording start time.
     */
    public volatile long recordingStartTime = Long.MIN_VALUE;

    public app.playback.handler.PlaybackHandler incomingHandler = null;
    public Thread updateThread = null;
    public RouteSessionController connectivityMonitor = null;
    public NetworkType connectivityReceiver = null;
    public ActionReceiver noisyReceiver = null;

    public boolean acceptCommandsWhileRecording = false;
    public boolean acceptCommandsWhileNotRecording = true;
    /**
     * Matched as exact strings in applyAudioFocusState and requestAudioFocus. The values tested
     * are Mute, Pause, NoChange and DecreaseVolume, and any other string behaves as if none of
     * them matched.
     */
    public String onBriefNotifications = "Mute";
    /**
     * The default is 0 below SDK 30 and 1 from SDK 30 on; onCreate repeats the same default when
     * it reads the preference.
     */
    public int saveRecordings = Build.VERSION.SDK_INT < 30 ? 0 : 1;
    public String saveRecordingsLocation = null;
    public int recordingsFileName = 0;
    public int recordingsGrouping = 1;
    /**
     * Read by getDuration: mode 0 yields -1, and any other mode turns the duration in minutes into
     * milliseconds.
     */
    public volatile int reconnectionAttemptsMode = 1;
    public volatile int reconnectionAttemptsDuration = 3;
    public volatile int preBufferingDuration = 1;
    /**
     * While set, playStation only records the station and refreshes metadata instead of starting a
     * session, and the idle checks in sendToClients and onUnbind do not stop the service.
     */
    public boolean stopRequested = false;
    /**
     * -1 means no alarm is active, and any value of zero or more marks an alarm in progress. Mode
     * 0 also lets stopAlarmSound stop the tone without force, and case 3 of onStartCommand starts
     * no tone for it.
     */
    public int alarmMode = -1;
    public int alarmId = 0;
    public String alarmTitle = null;
    public int snoozeDuration = 10;
    public boolean continuePlayback = false;

    public boolean muted = false;
    /**
     * Records whether the last mute came from a transient focus loss. applyAudioFocusState uses it
     * to lift that mute even while a recording runs.
     */
    public boolean transientMute = false;
    public int cacheSize = 0;
    public boolean eqEnabled = false;
    /**
     * Five band levels. sendEqualizerBands passes them only while eqEnabled is true, and sends
     * null otherwise.
     */
    public int[] eqBands = new int[5];

    public AudioFocusRequest audioFocusRequest = null;
    /**
     * The last focus value seen. It starts at 1, requestAudioFocus resets it to 1, and
     * onAudioFocusChange ignores a repeat of the stored value.
     */
    public int audioFocusState = 1;
    /**
     * When set, the next focus evaluation that does not mute restarts the current station.
     * onUnbind also keeps the service alive while it is set.
     */
    public boolean resumeOnFocusGain = false;
    /**
     * Set when applyAudioFocusState paused playback through the media controller, so that a later
     * evaluation without a pause knows it must resume.
     */
    public boolean pausedForFocusLoss = false;

    public MediaPlayer alarmPlayer = null;
    /**
     * Set by startPlaybackForeground and cleared by releaseForegroundLocks. stopPlayback and
     * onTrimMemory read it to decide whether foreground state or the notification still has to be
     * dropped.
     */
    public boolean isForeground = false;

    /**
     * Picks the recording or the non-recording preference, so media commands can be gated
     * separately while a recording runs. A refusal also shows a short toast.
     */
    public static boolean isCommandAllowed(PlaybackService service) {
        boolean allowed;
        if (service.isRecording()) {
            allowed = service.acceptCommandsWhileRecording;
        } else {
            allowed = service.acceptCommandsWhileNotRecording;
        }

        if (!allowed) {
            Toast.makeText(service, R.string.playback_unavailable, 0).show();
        }

        return allowed;
    }

    /**
     * Does nothing without a current station. Otherwise it broadcasts the new flag with the
     * station id, copies it to isFavorite and to the notifier, and rebuilds both the notification
     * and the playback state so their favorite buttons match.
     */
    public final void setFavorite(boolean favorite) {
        if (this.currentStation != null) {
            Intent intent = new ServiceIntent("com.solnera.vradio.SET_FAVORITE", this, GenericReceiver.class);
            intent.putExtra("stationId", currentStation.stationId);
            intent.putExtra("isFavorite", favorite);
            intent.setFlags(268435456);
            sendBroadcast(intent);
            this.isFavorite = favorite;
            this.notifier.isFavorite = favorite;
            this.notifier.update(true);
            this.updatePlaybackState();
        }
    }

    /**
     * A negative skipClientId suppresses every send, which is how playStation calls from
     * onStartCommand (asker -1) avoid client messages. An id of 0 reaches every client whose key
     * is not 0, and a positive id skips the client that asked.
     */
    public final void sendToClients(Message message, int skipClientId) {
        if (skipClientId < 0) {
            return;
        }

        // Loops over a clone because a failed send removes the entry from clientMessengers inside
        // the loop, which would shift the indices of the live array.
        SparseArray<Messenger> clients = this.clientMessengers.clone();
        for (int i = 0; i < clients.size(); i++) {
            if (clients.keyAt(i) != skipClientId) {
                try {
                    clients.valueAt(i).send(message);
                } catch (Exception e) {
                    // A failing messenger counts as a dead client. If that leaves no client while
                    // nothing plays and no stop was requested, the locks and notification are
                    // released, and that call then runs stopSelf.
                    this.clientMessengers.remove(clients.keyAt(i));
                    if (this.getPlayState() == 0 && !this.stopRequested && this.clientMessengers.size() == 0) {
                        this.releaseForegroundLocks(true);
                    }
                }
            }
        }
    }

    /**
     * Sent only while a session with non-zero state exists. Extra "c" is true when there is no
     * description or it is flagged, so in the empty case receivers get true together with a null
     * "t".
     */
    public final void broadcastTagInfo() {
        if (currentStation != null && getPlayState() != 0) {
            int stationId = this.currentStation.stationId;
            Label description = this.currentStation.description;
            Intent intent = new ServiceIntent("com.solnera.vradio.TAG_INFO", this, GenericReceiver.class);
            intent.putExtra("s", stationId);
            intent.putExtra("t", description == null ? null : description.getText());
            intent.putExtra("c", description == null || description.flagged);
            sendBroadcast(intent);
        }
    }

    /**
     * Reports station id 0 when none is set. The asker id is passed on as the client to skip, so
     * the asker gets no copy and -1 sends nothing at all.
     */
    public final void sendPlayState(int askerClientId) {
        Message message = Message.obtain(null, 1, 0, 0);
        Bundle data = message.getData();
        data.putInt("activeStationId", this.currentStation != null ? this.currentStation.stationId : 0);
        data.putInt("playState", this.getPlayState());
        this.sendToClients(message, askerClientId);
    }

    public final void broadcastRecordingState(boolean showMessage) {
        Intent intent = new ServiceIntent("com.solnera.vradio.RECORDING_STATE", this, GenericReceiver.class);
        intent.putExtra("showAds", showMessage);
        intent.putExtra("recStartTime", this.recordingStartTime);
        intent.setFlags(268435456);
        sendBroadcast(intent);

        // The text goes to the service's own messenger as message -2 with arg1 0;
        // sendResourceNotice uses the same code with arg1 1 and a resource id instead of text.
        if (showMessage) {
            String text = this.getString(this.isRecording() ? R.string.recording_started : R.string.recording_stopped);
            Message msg = Message.obtain(null, -2, 0, 0);
            msg.getData().putString("text", text);

            try {
                this.messenger.send(msg);
            } catch (RemoteException ignored) {
            }
        }
        // The notifier's repeatMode mirrors isRecording, and updatePlaybackState rebuilds the
        // record action from the same flag, so both show the new recording state.
        this.notifier.repeatMode = this.isRecording();
        this.notifier.update(false);
        this.updatePlaybackState();
    }

    @Override
    public final void onPlaybackEvent(int event) {
    }

    /**
     * Posts message 5 with the current session, which may be null. Nothing happens until
     * initHandlerThread has created workHandler.
     */
    public final void requestPlaybackInfo() {
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(null, 5, this.currentSession));
        }
    }

    public final void sendBufferInfo() {
        AdSession ss = currentSession;
        if (ss == null) return;
        // The bitrate is rounded to kbit/s and then cut down to a multiple of 8: an average of
        // 131500 gives 131.5, rounds to 132, and 132 / 8 * 8 = 128.
        short bitrate = ss.demuxer == null ? 0 :
                (short) (Math.round(ss.demuxer.averageBitrate / 1000.0F) / 8 * 8);
        byte format = ss.demuxer == null ? (byte) 0 :
                ss.demuxer.codecType;
        // Sent only when at least one value is known, so a session without a demuxer produces no
        // message.
        if (format != 0 || bitrate > 0) {
            Message msg = Message.obtain(null, 5);
            msg.getData().putShort("b", bitrate);
            msg.getData().putByte("f", format);
            sendToClients(msg, 0);
        }
    }

    @Override
    public final void onStreamFinished() {
    }

    /**
     * Rebuilds the whole playback state from currentSession each time, so any caller can use it
     * after a change. It returns early until playStation has created mediaSession.
     */
    public final void updatePlaybackState() {
        AdSession session = this.currentSession;
        if (this.mediaSession == null) {
            return;
        }

        // A session with state 0 counts as stopped. With a holder, buffering is true when there is
        // no codec player yet or a seek is pending, and paused comes from the player's suspended
        // flag; with no holder both stay false.
        boolean stopped = session != null && session.state == 0;
        AudioDemuxer demuxer;
        // True only when the demuxer reports that it can seek. It picks between the two buffering
        // codes below and nothing else.
        boolean connecting = session != null && (demuxer = session.demuxer) != null && demuxer.canSeek();

        boolean buffering = false;
        boolean paused = false;
        if (session != null) {
            StreamHolder holder = session.holder;
            if (holder != null) {
                CodecAudioPlayer player = holder.codecPlayer;
                buffering = player == null || player.seekPending;
                paused = player != null && player.suspended;
            }
        }

        // Pause and stop while actively playing, otherwise play
        long baseActions = session != null && !stopped && !paused && !buffering ? 3L : 4L;
        // 0x100 is always added. Worked example below SDK 33 while playing with both neighbours: 3
        // | 0x100 | 0x10 | 0x20 = 0x133. While stopped with neither neighbour the mask is 4 |
        // 0x100 = 0x104.
        long stateActions = 0x100L | baseActions;
        int sdk = Build.VERSION.SDK_INT;
        long actions;
        // From SDK 33 the fixed 0x930 is used, so hasPrevious and hasNext no longer change the
        // mask there.
        if (sdk >= 33) {
            actions = baseActions | 0x930L;
        } else {
            if (this.hasPrevious) {
                stateActions = 0x110L | baseActions;
            }
            actions = this.hasNext ? 0x20L | stateActions : stateActions;
        }

        // Traced through the conditional: no session or a stopped one gives 1. Otherwise buffering
        // gives 8 when the demuxer can seek and 6 when it cannot, and outside buffering 2 means
        // paused and 3 playing. These are PlaybackStateCompat's stopped, connecting, buffering,
        // paused and playing codes.
        int state = session != null && !stopped
                ? buffering ? connecting ? 8 : 6 : paused ? 2 : 3
                : 1;

        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        // The cast applies before the multiplication, so fractional seconds are dropped: 12.7
        // played seconds become 12000 ms.
        long position = (long) (session == null ? 0.0 : session.playedSeconds()) * 1000L;
        long updateTime = SystemClock.elapsedRealtime();
        // From SDK 33 only two custom actions are built. While muted, an unmute action takes the
        // place of the favorite toggle, and the second slot depends on the notification style.
        if (sdk >= 33) {
            if (this.muted) {
                String text = this.getString(R.string.action_unmute);
                customActions.add(new PlaybackStateCompat.CustomAction("action_unmute", text, R.drawable.ic_unmute, null));
            } else {
                String text = this.getString(this.isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add);
                int icon = this.isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off;
                customActions.add(new PlaybackStateCompat.CustomAction("action_favorite", text, icon, null));
            }

            // With the DefaultX style, which is also the default when the preference is unset, the
            // second slot is always close. Other styles show close while paused and a record
            // toggle otherwise.
            if (Prefs.get(this).getString("notificationStyle", "DefaultX").equals("DefaultX")) {
                String text = this.getString(R.string.exit);
                customActions.add(new PlaybackStateCompat.CustomAction("action_close", text, R.drawable.ic_action_resume, null));
            } else {
                String action = paused ? "action_close" : "action_record";

                int textId;
                if (paused) {
                    textId = R.string.exit;
                } else if (this.isRecording()) {
                    textId = R.string.record_stop;
                } else {
                    textId = R.string.record_start;
                }

                int icon;
                if (paused) {
                    icon = R.drawable.ic_action_resume;
                } else if (!this.isRecording()) {
                    icon = R.drawable.ic_repeat_off;
                } else {
                    icon = R.drawable.ic_repeat_on;
                }

                customActions.add(new PlaybackStateCompat.CustomAction(action, this.getString(textId), icon, null));
            }
        } else {
            // Below SDK 33 the favorite and record toggles are always offered, and the mute state
            // does not change the list.
            String text = this.getString(this.isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add);
            int icon = this.isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off;
            customActions.add(new PlaybackStateCompat.CustomAction("action_favorite", text, icon, null));

            String recordText = this.getString(this.isRecording() ? R.string.record_stop : R.string.record_start);
            int recordIcon = this.isRecording() ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off;
            customActions.add(new PlaybackStateCompat.CustomAction("action_record", recordText, recordIcon, null));
        }

        // Speed is fixed at 1.0 and the position is stamped with the elapsedRealtime taken above,
        // so position and timestamp describe the same moment.
        this.mediaSession.v(new PlaybackStateCompat(state, position, 0L, 1.0F, actions, 0, null, updateTime,
                customActions, -1L, null));
    }

    @Override
    public final void onStreamStarted() {
    }

    /**
     * Posts message -2 with arg1 1 to the service's own messenger, carrying a string resource id;
     * a RemoteException is ignored.
     */
    public final void sendResourceNotice(int resId) {
        Message msg = Message.obtain(null, -2, 1, 0);
        msg.getData().putInt("resourceId", resId);

        try {
            this.messenger.send(msg);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Starts the default alarm tone only while an alarm is active and no tone is already playing.
     * It loops at 0.67 volume with alarm usage on a fresh audio session id. A missing default
     * tone, a null player or any exception leaves the alarm silent.
     */
    public final void playAlarmSound() {
        if (alarmMode >= 0 && (alarmPlayer == null || !alarmPlayer.isPlaying())) {
            try {
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (sound != null) {
                    AudioManager manager = (AudioManager) this.getSystemService("audio");
                    AudioAttributes attrs = new AudioAttributes.Builder().setUsage(4).build();
                    alarmPlayer = MediaPlayer.create(this, sound, null, attrs, manager.generateAudioSessionId());
                    if (alarmPlayer != null) {
                        alarmPlayer.setLooping(true);
                        alarmPlayer.setVolume(0.67F, 0.67F);
                        alarmPlayer.start();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The locks are non-reference-counted, so calling this again during playback does not stack
     * acquires. When the notifier returns no notification, startForeground is skipped but
     * isForeground is still set.
     */
    public final void startPlaybackForeground() {
        wakeLock.acquire();

        if (legacyWifiLock != null)
            legacyWifiLock.acquire();

        wifiLock.acquire();

        Notification n;
        if ((n = this.notifier.buildNotification()) != null)
            this.startForeground(1, n);

        this.isForeground = true;
    }

    /**
     * askerClientId goes to sendPlayState as the client to skip. resumeTimeSeconds travels with
     * the start message as "fi". startMuted mutes instead of requesting focus, and
     * refreshIfPlaying lets a repeat request for a stalled stream call requestPlaybackInfo.
     */
    public final void playStation(Station2 station, int askerClientId, int resumeTimeSeconds, boolean startMuted, boolean refreshIfPlaying) {
        if (station == null || station.stationId == 0) {
            return;
        }

        // State 1 is what a new session is given below, so this catches a repeat request for the
        // station already playing. Only when the selected stream also matches does it return
        // without restarting, muting first if asked. A different stream of the same station falls
        // through and restarts.
        if (this.getPlayState() == 1 && station.equals(this.currentStation) && this.workHandler != null) {
            AudioInfo stream = station.getSelectedStream();
            AdSession session = this.currentSession;
            if (stream.equals(session == null ? null : session.info)) {
                if (startMuted) {
                    this.mute(false);
                    return;
                }
                if (refreshIfPlaying && this.currentSession.isStalled()) {
                    this.requestPlaybackInfo();
                }
                return;
            }
        }

        this.currentStation = station;
        // Runs before the stopRequested check, so EqualizerSettings is told about the station even
        // when no session starts.
        EqualizerSettings.getInstance(this).setDefaultPreset(station.stationId);

        if (this.stopRequested) {
            this.currentSession = null;
            this.updateMediaSession();
            return;
        }

        // Removes any pending message 15, which applyAudioFocusState schedules after a mute, and
        // then unmutes, so a start that was not asked to be muted is heard.
        if (this.muted && !startMuted) {
            Handler handler = this.incomingHandler;
            if (handler != null) {
                handler.removeMessages(15);
            }

            this.unmute(false);
        }

        // The media session is created on the first play only. Its token is then sent to every
        // client as message 7 under "t".
        if (this.mediaSession == null) {
            this.mediaSession = new z_2(this, this.getString(R.string.app_name), null, null);
            this.mediaSession.t(new MediaSessionCallback(this, 4), null);
            MediaSessionCompat$Token token = ((t_2) this.mediaSession.o).c;
            if (token != null) {
                Message message = Message.obtain(null, 7, 0, 0);
                message.getData().putParcelable("t", token);
                this.sendToClients(message, 0);
            }
        }

        // The station and flags are copied to the notifier before startPlaybackForeground asks it
        // for a notification.
        this.notifier.station = station;
        this.notifier.isVisible = false;
        this.notifier.skipEnabled = this.muted;
        this.notifier.isFavorite = this.isFavorite;
        this.notifier.previousEnabled = this.hasPrevious;
        this.notifier.nextEnabled = this.hasNext;
        // When mobile data is disallowed and the active network is mobile, playback is stopped, a
        // stop broadcast is sent and clients get the stream_not_found notice; no session starts.
        if (this.isMobileDataBlocked()) {
            this.stopPlayback(0, false);
            GenericReceiver.sendStop(this, false);
            this.sendResourceNotice(R.string.stream_not_found);
            return;
        }

        if (startMuted) {
            this.mute(false);
        } else {
            this.requestAudioFocus(false);
        }

        if (this.workHandler != null) {
            AudioInfo stream = station.getSelectedStream();
            // Drops any start message still queued, so after rapid station changes only the newest
            // session is started.
            this.workHandler.removeMessages(1);
            int stationId = station.stationId;
            String name = station.name;
            ImageStyle imageStyle = station.getImageStyle();
            // The options combine the image style, whether an alarm is active and the
            // pre-buffering duration, and are passed to the CachedStream below.
            androidx.appcompat.widget.a_2 options =
                    new androidx.appcompat.widget.a_2(imageStyle, this.alarmMode >= 0, this.preBufferingDuration);
            AdSession session = new AdSession(stationId, name, stream, imageStyle);
            session.state = 1;
            // The "pd" directory under the app's files is emptied, or created, on every start, so
            // the new CachedStream begins without files from an earlier session. A null file list
            // is tolerated.
            File dir = new File(getFilesDir(), "pd");
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            } else {
                dir.mkdir();
            }

            session.holder = new StreamHolder(session, workHandler);
            session.demuxer = new CachedStream(this, options, dir, session);
            // The old session goes to the work thread as message 2, the code stopPlayback also
            // uses, before currentSession is replaced.
            AdSession previous = this.currentSession;
            if (previous != null) {
                this.workHandler.sendMessage(Message.obtain(null, 2, previous));
            }

            // currentSession is switched before the start message is posted, so callbacks from the
            // new session already pass isStaleSession.
            this.currentSession = session;
            Message message = Message.obtain(null, 1, session);
            message.getData().putInt("fi", resumeTimeSeconds);
            this.workHandler.sendMessage(message);
        }

        this.updateMediaSession();
        this.startPlaybackForeground();
        this.sendPlayState(askerClientId);
    }

    /**
     * stopHandlerThread(false) first closes any current session and quits an earlier thread; the
     * new thread runs at urgent-audio priority with a crash handler bound to this service. The
     * bands and cache size are sent again because messages to the old handler are lost.
     */
    public final void initHandlerThread() {
        this.stopHandlerThread(false);
        this.handlerThread = new HandlerThread("pht", Process.THREAD_PRIORITY_URGENT_AUDIO);
        this.handlerThread.setUncaughtExceptionHandler(new PlaybackCrashHandler(this));
        this.handlerThread.start();
        this.workHandler = new PlaybackHandler(this.handlerThread.getLooper(), this);
        sendEqualizerBands();
        sendCacheSize();
    }

    /**
     * Acts only when a work thread, a station and a session all exist. If the station's enabled
     * flag is set, the station_offline notice is shown and nothing is recorded.
     */
    public final void startRecording(int fileNaming, int grouping, String title, int fileNameMode, String fileNameParts,
                                     int scheduleGrouping, int storage, String customLocation, boolean resume) {
        if (workHandler != null && currentStation != null && currentSession != null) {
            if (currentStation.enabled) {
                sendResourceNotice(R.string.station_offline);
                return;
            }

            // Reuses playStation with the current mute state. When the current stream is already
            // playing it returns early and keeps the session; otherwise it creates a new one. The
            // settings go to whichever session is current afterwards, and message 3 starts the
            // recording.
            this.playStation(this.currentStation, 0, 0, this.muted, false);
            AdSession session = this.currentSession;
            session.settings = new RecordingSettings(fileNaming, grouping,
                    title, fileNameMode, fileNameParts, scheduleGrouping, storage, customLocation, resume);

            Message msg = Message.obtain(null, 3, session);
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the recording preferences read in onCreate, with no title, file name mode 0, empty name
     * parts and schedule grouping 0.
     */
    public final void startDefaultRecording(boolean resume) {
        this.startRecording(this.recordingsFileName, this.recordingsGrouping, null, 0, "",
                0, this.saveRecordings, this.saveRecordingsLocation, resume);
    }

    /**
     * alarmMode is cleared first so sendAlarmState reports "r" as false. Playback then stops with
     * a full release, or keeps going; if it keeps going without a station, the locks and
     * notification are still released. The tone is always force-stopped, and clients get message 4
     * with the snooze flag.
     */
    public final void dismissAlarm(boolean stopPlayback, boolean isSnooze) {
        alarmMode = -1;
        sendAlarmState();
        PlaybackNotification notification = this.notifier;
        notification.isStreaming = false;
        if (!stopPlayback) {
            notification.update(true);
        }

        if (stopPlayback) {
            this.stopPlayback(0, true);
            GenericReceiver.sendStop(this, false);
        } else if (this.currentStation == null) {
            this.releaseForegroundLocks(true);
        }

        stopAlarmSound(true);
        Message message = Message.obtain(null, 4, 0, 0);
        message.getData().putBoolean("isSnooze", isSnooze);
        this.sendToClients(message, 0);
    }

    public final void snoozeAlarm() {
        dismissAlarm(true, true);
        int id = this.alarmId;
        int duration = this.snoozeDuration;
        Intent cancelIntent = new Intent("com.solnera.vradio.wakeUpTimerF", null, this, AlarmReceiver.class);
        int sdk = Build.VERSION.SDK_INT;
        // 0x20000000 is FLAG_NO_CREATE, which returns an existing matching PendingIntent or null,
        // so only an alarm already scheduled for this id is cancelled. 67108864 is FLAG_IMMUTABLE,
        // added only from SDK 23.
        PendingIntent pending = PendingIntent.getBroadcast(this, id, cancelIntent,
                (sdk >= 23 ? 67108864 : 0) | 0x20000000);
        if (pending != null) {
            ((AlarmManager) getSystemService("alarm")).cancel(pending);
            pending.cancel();
        }

        Calendar calendar = Calendar.getInstance();
        // 12 is Calendar.MINUTE: with the default 10 minutes, a snooze at 07:00 fires at 07:10.
        calendar.add(12, duration);
        long triggerTime = calendar.getTimeInMillis();
        Intent snoozeIntent = new Intent("com.solnera.vradio.wakeUpTimer", null, this, AlarmReceiver.class);
        snoozeIntent.putExtra("alarmId", id);
        snoozeIntent.putExtra("isSnoozed", true);
        // Request code 234 with FLAG_UPDATE_CURRENT means every snooze reuses one PendingIntent
        // and replaces its extras. The same PendingIntent serves as both the show intent and the
        // operation.
        PendingIntent operation = PendingIntent.getBroadcast(this, 234, snoozeIntent,
                0x8000000 | (sdk >= 23 ? 67108864 : 0));
        ((AlarmManager) getSystemService("alarm"))
                .setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, operation), operation);
    }

    /**
     * Stops only when forced or when the active alarm has mode 0; otherwise the tone keeps
     * playing.
     */
    public final void stopAlarmSound(boolean force) {
        MediaPlayer player = this.alarmPlayer;
        if (player != null && (force || this.alarmMode == 0)) {
            try {
                player.stop();
            } catch (Exception ignored) {
            } finally {
                // Runs in finally, so the player is released and cleared even when stop throws.
                this.alarmPlayer.release();
                this.alarmPlayer = null;
            }
        }
    }

    /**
     * Releasing the non-reference-counted locks undoes every earlier acquire at once. With
     * removeNotification the notification goes too, and the service stops itself if no client is
     * bound.
     */
    public final void releaseForegroundLocks(boolean removeNotification) {
        wakeLock.release();
        if (legacyWifiLock != null) {
            legacyWifiLock.release();
        }
        wifiLock.release();
        this.isForeground = false;
        // stopForeground(true) drops the notification with foreground state; cancel(1) then also
        // clears notification id 1, the id used with startForeground.
        stopForeground(removeNotification);
        if (removeNotification) {
            ((NotificationManager) getSystemService("notification")).cancel(1);
            if (this.clientMessengers.size() == 0) {
                stopSelf();
            }
        }
    }

    /**
     * releaseSession gives up audio focus and the media session's active state and later removes
     * the notification; without it the notification is kept.
     */
    public final void stopPlayback(int askerClientId, boolean releaseSession) {
        if (releaseSession) {
            abandonAudioFocus(false);
            z_2 session = this.mediaSession;
            if (session != null) {
                session.r(false);
            }
        }

        // Relies on currentStation being set whenever a session exists, since its description is
        // cleared here.
        if (getPlayState() != 0) {
            this.currentSession.state = 0;
            this.currentStation.description = null;
            // Without a handler thread the session is closed on a new thread, off the caller;
            // otherwise message 2 hands it to the work thread.
            if (this.handlerThread == null) {
                AdSession session = this.currentSession;
                new Thread(session::close).start();
            } else if (this.workHandler != null) {
                this.workHandler.sendMessage(Message.obtain(null, 2, this.currentSession));
            }

            this.currentSession = null;
            if (askerClientId >= 0) {
                sendPlayState(askerClientId);
            }
        }

        // Foreground state is dropped when a full release is asked or the service is still in the
        // foreground; the notification is then marked visible and redrawn.
        if (releaseSession || this.isForeground) {
            releaseForegroundLocks(releaseSession);
            PlaybackNotification notification = this.notifier;
            notification.isVisible = true;
            notification.update(!releaseSession);
        }

        // Mute is always cleared on stop, so the next start is heard.
        unmute(false);
    }

    /**
     * Closes the current session on the caller's thread, drops all queued work messages, then
     * quits the looper. With clear false the old thread and handler stay referenced until
     * initHandlerThread replaces them.
     */
    public final void stopHandlerThread(boolean clear) {
        AdSession session = this.currentSession;
        if (session != null) {
            session.close();
            this.currentSession = null;
        }

        if (this.handlerThread != null) {
            Handler handler = this.workHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            this.handlerThread.quitSafely();
            if (clear) {
                this.handlerThread = null;
                this.workHandler = null;
            }
        }
    }

    /**
     * Message 4 carries currentSession, which can be null after stopPlayback because
     * currentStation stays set.
     */
    public final void stopRecording() {
        if (this.workHandler != null && this.currentStation != null) {
            this.workHandler.sendMessage(Message.obtain(null, 4, this.currentSession));
        }
    }

    /**
     * Clears mute on the holder and, if present, on the codec player, whose volume is reapplied at
     * 1.0.
     */
    public final void unmute(boolean restoreFocus) {
        this.muted = false;
        AdSession session = this.currentSession;
        if (session != null) {
            StreamHolder holder = session.holder;
            if (holder == null) {
                // playStation gives every session a holder, so a session without one is treated as
                // a broken state.
                throw new IllegalStateException();
            }
            holder.muted = false;
            CodecAudioPlayer player = holder.codecPlayer;
            if (player != null) {
                player.muted = false;
                player.applyVolume(player.track, 1.0F);
            }
        }

        // restoreFocus requests focus again and runs applyAudioFocusState with apply false, which
        // only removes a pending message 15.
        if (restoreFocus) {
            requestAudioFocus(false);
            applyAudioFocusState(false);
        }

        PlaybackNotification notification = this.notifier;
        notification.skipEnabled = false;
        notification.update(false);
        updatePlaybackState();
        // Unlike mute, the MUTE_STATE broadcast is sent even when nothing plays.
        Intent intent = new ServiceIntent("com.solnera.vradio.MUTE_STATE", this, GenericReceiver.class);
        intent.putExtra("isMuted", this.muted);
        intent.setFlags(268435456);
        sendBroadcast(intent);
    }

    @Override
    public final boolean isLive() {
        // A stream counts as live unless the mobile-data rule blocks it.
        return !isMobileDataBlocked();
    }

    /**
     * Message 9 tells the work thread through "r" whether an alarm is active.
     */
    public final void sendAlarmState() {
        if (this.workHandler != null) {
            Message message = Message.obtain(null, 9, this.currentSession);
            message.getData().putBoolean("r", this.alarmMode >= 0);
            this.workHandler.sendMessage(message);
        }
    }

    /**
     * Without a station nothing is refreshed. Otherwise the playback state is rebuilt first and
     * the metadata follows, marked as stopped when no session plays.
     */
    public final void updateMediaSession() {
        if (this.currentStation == null) {
            return;
        }

        updatePlaybackState();
        z_2 session = this.mediaSession;
        if (session != null) {
            Station2 station = this.currentStation;
            boolean stopped = getPlayState() == 0;
            AdSession current = this.currentSession;
            // The length is paddedLength in seconds turned into milliseconds, or 0 without a
            // session.
            session.u(StringUtils.buildMediaMetadata(this, station, stopped,
                    current == null ? 0L : current.paddedLength() * 1000L));
        }
    }

    @Override
    public final long getDuration() {
        // The default mode 1 with 3 minutes gives 3 * 60000 = 180000 ms.
        return this.reconnectionAttemptsMode == 0 ? -1L : this.reconnectionAttemptsDuration * 60000L;
    }

    @Override
    public final void onStart(AdSession session) {
        // Callbacks from a session that is no longer current are ignored.
        if (isStaleSession(session)) {
            return;
        }
        updateMediaSession();
        this.notifier.update(false);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onError(AdSession session, int errorCode, String errorMessage) {
        if (isStaleSession(session)) {
            return;
        }

        // While an alarm is active, an error makes the alarm tone sound instead of being reported.
        if (this.alarmMode >= 0) {
            playAlarmSound();
        } else {
            // The error goes to the service's own messenger, so incomingHandler handles it as
            // message 3 with client id 0, station, stream id, code "ec" and text "em".
            Message message = Message.obtain(null, 3, session);
            Bundle data = message.getData();
            data.putInt("clientId", 0);
            data.putInt("stationId", session.sessionType);
            data.putShort("streamId", session.info.streamId);
            data.putInt("ec", errorCode);
            data.putString("em", errorMessage);
            try {
                this.messenger.send(message);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * From SDK 26 the stored request is abandoned and kept for reuse unless clearRequest is true,
     * which only onDestroy passes. Older versions abandon by listener.
     */
    public final void abandonAudioFocus(boolean clearRequest) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest request = this.audioFocusRequest;
            if (request != null) {
                AudioFocusHelper.abandonFocus(audioManager, request);
                if (clearRequest) {
                    this.audioFocusRequest = null;
                }
            }
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public final void onSettingsChanged() {
        // Copies the new cache size and bands and pushes both to the work thread.
        EqualizerSettings settings = EqualizerSettings.getInstance(this);
        this.cacheSize = settings.cacheSize;
        this.eqBands = settings.bands;
        sendEqualizerBands();
        sendCacheSize();
    }

    @Override
    public final void onStop(AdSession session) {
        // Stale sessions are ignored; for the current one, message 8 goes to the work thread.
        if (isStaleSession(session)) {
            return;
        }
        if (this.workHandler != null) {
            this.workHandler.sendMessage(Message.obtain(null, 8, this.currentSession));
        }
    }

    @Override
    public final void onChange(AdSession session) {
        // No stale check here: any change rebuilds the state from currentSession.
        updatePlaybackState();
    }

    public final void reportStreamInfo(AdSession session) {
        int stationId = session.sessionType;
        AudioInfo stream = session.info;
        AudioDemuxer demuxer = session.demuxer;
        byte format = 0;
        short bitrate = demuxer == null ? 0 : (short) (Math.round(demuxer.averageBitrate / 1000.0F) / 8 * 8);
        if (demuxer != null) {
            format = demuxer.codecType;
        }

        // Queued only for a positive station id when the codec differs or the bitrate is off by
        // more than 16. A stream listed at 128 but measured at 96 differs by 32 and is queued; one
        // measured at 112 differs by exactly 16 and is not.
        if (stationId > 0 && stream != null && (stream.codec != format || Math.abs(stream.bitrate - bitrate) > 16)) {
            SyncClient client = this.statsCollector;
            short streamId = stream.streamId;
            // Locked on the list because the SyncClient runs on the "upt" thread started in
            // onCreate. A record already queued for the same station and stream ends the method,
            // so each pair is queued at most once.
            synchronized (client.pendingRecords) {
                Iterator iterator = client.pendingRecords.iterator();
                while (iterator.hasNext()) {
                    SyncRecord record = (SyncRecord) iterator.next();
                    if (record.id == stationId && record.index == streamId) {
                        return;
                    }
                }
                client.pendingRecords.add(new SyncRecord(stationId, streamId, bitrate, format));
            }
        }
    }

    @Override
    public final void onStreamStopped() {
    }

    public final boolean isRecording() {
        return this.recordingStartTime >= 0L;
    }

    /**
     * With no session the state is 0; otherwise it is the session's own state field.
     */
    public final int getPlayState() {
        AdSession session = this.currentSession;
        return session == null ? 0 : session.state;
    }

    /**
     * Maps the stored focus value onto mute, pause or stop according to onBriefNotifications and
     * whether a recording runs. With apply false only the pending message 15 is removed and
     * nothing else changes.
     */
    public final void applyAudioFocusState(boolean apply) {
        boolean pause = false;
        boolean transientLoss = false;
        boolean shouldMute = false;

        boolean evaluate = true;
        if (this.uninterruptiblePlayback) {
            // Only react to focus changes during a call
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            if (audioManager == null) {
                evaluate = false;
            } else {
                int mode = audioManager.getMode();
                evaluate = mode == 1 || mode == 2 || mode == 3;
            }
        }

        if (evaluate) {
            int focusState = this.audioFocusState;
            // Focus -3: Mute mutes transiently; Pause mutes while recording and pauses otherwise;
            // any other setting leaves playback unchanged.
            if (focusState == -3) {
                shouldMute = "Mute".equals(this.onBriefNotifications)
                        || ("Pause".equals(this.onBriefNotifications) && isRecording());
                pause = "Pause".equals(this.onBriefNotifications) && !isRecording();
                transientLoss = shouldMute;
            } else if (focusState == -2) {
                boolean noChange = "NoChange".equals(this.onBriefNotifications);
                boolean pauseRequested = "Pause".equals(this.onBriefNotifications) && !isRecording();
                shouldMute = !noChange && !pauseRequested;
                pause = !noChange && pauseRequested;
                transientLoss = shouldMute;
            } else if (focusState == -1) {
                if (!isRecording()) {
                    AudioManager audioManager = (AudioManager) getSystemService("audio");
                    boolean inCall;
                    if (audioManager == null) {
                        inCall = false;
                    } else {
                        int mode = audioManager.getMode();
                        inCall = mode == 1 || mode == 2 || mode == 3;
                    }
                    if (!inCall) {
                        stopPlayback(!this.stopRequested ? 0 : -1, false);
                        GenericReceiver.sendStop(this, true);
                        return;
                    }
                }
                shouldMute = true;
            }
        }

        // Message 15 is always removed first and is scheduled again 60 s later only when muting
        // below SDK 31, so a delayed message from an earlier focus change cannot fire later.
        Handler handler = this.incomingHandler;
        if (handler != null) {
            handler.removeMessages(15);
        }

        if (apply) {
            if (shouldMute) {
                Handler delayed = this.incomingHandler;
                if (delayed != null && Build.VERSION.SDK_INT < 31) {
                    delayed.sendEmptyMessageDelayed(15, 60000L);
                }
            } else if (this.resumeOnFocusGain) {
                this.resumeOnFocusGain = false;
                playStation(this.currentStation, 0, 0, false, false);
                sendBroadcast(GenericReceiver.buildPlayIntent(this, 311));
            }

            // A mute from a permanent loss stays while a recording runs; a transient mute, or any
            // mute outside a recording, is lifted when the evaluation does not mute.
            if (shouldMute) {
                mute(transientLoss);
            } else if (this.muted && (this.transientMute || !isRecording())) {
                unmute(false);
            }

            // Pauses through the media controller only while a session plays, and remembers that
            // the pause came from focus.
            if (pause) {
                if (getPlayState() != 0) {
                    z_2 session = this.mediaSession;
                    if (session != null) {
                        ((MediaControllerCompat) session.p).getTransportControls().platformControls.pause();
                    }
                    this.pausedForFocusLoss = true;
                }
            } else if (this.pausedForFocusLoss) {
                if (getPlayState() != 0) {
                    z_2 session = this.mediaSession;
                    if (session != null) {
                        ((MediaControllerCompat) session.p).getTransportControls().platformControls.play();
                    }
                }
                this.pausedForFocusLoss = false;
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // A repeated value is ignored, so only real focus changes are evaluated.
        if (this.audioFocusState != focusChange) {
            this.audioFocusState = focusChange;
            applyAudioFocusState(true);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every client binds to the same Messenger, which is created in onCreate.
        return this.messenger.getBinder();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // 0x30 masks the night bits of uiMode, and 32 means night mode is on; the notification is
        // redrawn only when its playbackState is 2.
        int nightMode = configuration.uiMode & 0x30;
        if (nightMode != this.uiMode) {
            this.uiMode = nightMode;
            PlaybackNotification notification = this.notifier;
            if (notification != null) {
                notification.started = nightMode == 32;
                if (notification.playbackState == 2) {
                    notification.update(false);
                }
            }
        }

        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Any queued messages of an earlier incomingHandler are dropped before it is replaced.
        Handler previousHandler = this.incomingHandler;
        if (previousHandler != null) {
            previousHandler.removeCallbacksAndMessages(null);
        }
        this.incomingHandler = new app.playback.handler.PlaybackHandler(this);
        // The Messenger wraps incomingHandler, so client messages and the service's own -2 and 3
        // messages all run on it.
        this.messenger = new Messenger(this.incomingHandler);
        this.statsCollector = new SyncClient(this);

        // Partial wake lock and Wi-Fi locks are created once per process, since the fields are
        // static.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(1, "vradio:ps.pwl");
            wakeLock.setReferenceCounted(false);
        }

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService("wifi");
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 29 && legacyWifiLock == null) {
            legacyWifiLock = wm.createWifiLock(1, "vradio:ps.wflf");
            legacyWifiLock.setReferenceCounted(false);
        }
        if (wifiLock == null) {
            wifiLock = wm.createWifiLock(3, "vradio:ps.wfl");
            wifiLock.setReferenceCounted(false);
        }

        // Registers for settings callbacks, then copies the current cache size, enabled flag and
        // bands once.
        EqualizerSettings.LISTENERS.add(this);
        EqualizerSettings settings = EqualizerSettings.getInstance(this);
        this.cacheSize = settings.cacheSize;
        this.eqEnabled = settings.enabled;
        this.eqBands = settings.bands;

        SharedPreferences prefs = Prefs.get(this).prefs;
        allowMobileData = prefs.getBoolean("allowMobileData", true);
        stopOnNoisy = prefs.getBoolean("stopOnNoisy", false);
        stopOnTaskRemoved = prefs.getBoolean("stopOnTaskRemoved", false);
        uninterruptiblePlayback = prefs.getBoolean("uninterruptiblePlayback", false);
        saveRecordings = prefs.getInt("saveRecordings", sdk < 30 ? 0 : 1);
        saveRecordingsLocation = prefs.getString("saveRecordingsSpecificLocation", null);
        recordingsFileName = prefs.getInt("recordingsFileName", 0);
        recordingsGrouping = prefs.getInt("recordingsGrouping", 1);
        reconnectionAttemptsMode = prefs.getInt("reconnectionAttemptsMode", 1);
        reconnectionAttemptsDuration = prefs.getInt("reconnectionAttemptsDuration", 3);
        preBufferingDuration = prefs.getInt("preBufferingDuration", 1);
        acceptCommandsWhileRecording = prefs.getBoolean("acceptMediaCommandsWhileRecording", false);
        acceptCommandsWhileNotRecording = prefs.getBoolean("acceptMediaCommandsWhileNotRecording", true);
        onBriefNotifications = prefs.getString("onBriefNotifications", "Mute");
        String style = prefs.getString("notificationStyle", "DefaultX");
        // "Legacy" maps to 2 and "Default" to 0; any other value, including the default
        // "DefaultX", maps to 1.
        int notificationStyle = style.equals("Legacy") ? 2 : style.equals("Default") ? 0 : 1;

        // Runs after the settings are read, so the bands and cache size it sends are the loaded
        // values.
        initHandlerThread();
        // uiMode is computed before the notifier, which takes the night flag at construction.
        this.uiMode = getResources().getConfiguration().uiMode & 0x30;
        this.notifier = new PlaybackNotification(this, notificationStyle, this.uiMode == 32);

        this.dataUsageTracker = new DataUsageMonitor(this);
        // The data usage monitor runs on its own "dut" thread; onDestroy stops it by clearing its
        // running flag.
        new Thread(this.dataUsageTracker, "dut").start();

        this.connectivityReceiver = new NetworkType(this, this.dataUsageTracker);
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, connectivityFilter);

        this.updateThread = new Thread(this.statsCollector, "upt");
        // Priority 1 is Thread.MIN_PRIORITY, so the stats upload thread yields to playback.
        this.updateThread.setPriority(1);
        this.updateThread.start();

        this.noisyReceiver = new ActionReceiver(this, 8);
        IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        registerReceiver(this.noisyReceiver, noisyFilter);

        this.connectivityMonitor = new RouteSessionController(this);
        this.connectivityMonitor.register();
    }

    @Override
    public final void onDestroy() {
        // Locks and notification go first, then the work thread and session, then focus and the
        // alarm tone; later steps stop the background loops, the media session and the receivers.
        releaseForegroundLocks(true);
        stopHandlerThread(true);
        abandonAudioFocus(true);
        stopAlarmSound(true);

        PlaybackNotification notification = this.notifier;
        ActionReceiver notificationReceiver = notification.notificationReceiver;
        if (notificationReceiver != null) {
            notification.service.unregisterReceiver(notificationReceiver);
        }

        EqualizerSettings.LISTENERS.remove(this);

        RouteSessionController monitor = this.connectivityMonitor;
        if (monitor != null) {
            RouteCallback callback = monitor.callback;
            monitor.router.removeCallback(callback);
            this.connectivityMonitor = null;
        }

        SyncClient client = this.statsCollector;
        if (client != null) {
            client.running = false;
        }

        Thread thread = this.updateThread;
        if (thread != null) {
            thread.interrupt();
        }

        // Clearing running is the only stop signal the data usage thread gets here; it is not
        // interrupted.
        this.dataUsageTracker.running = false;

        z_2 ms = this.mediaSession;
        if (ms != null) {
            ms.r(false);
            this.mediaSession.t(null, null);
            this.mediaSession.q();
            this.mediaSession = null;
        }

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }

        Handler handler = this.incomingHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.incomingHandler = null;
        }

        // Notification id 1 is cancelled once more at the end.
        this.notifier.manager.cancel(1);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // 2 is START_NOT_STICKY and is returned on every path, so the system does not restart
            // the service after killing it.
            return 2;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return 2;
        }

        int command = extras.getInt("command", 0);
        switch (command) {
            case 1: {
                Bundle data = intent.getExtras();
                data.setClassLoader(Station2.class.getClassLoader());
                Station2 station = (Station2) data.getParcelable("s");
                // Without a station extra the current station is replayed, and the favorite and
                // neighbour flags keep their values.
                if (station == null) {
                    station = this.currentStation;
                } else {
                    station.cacheBitmap((Bitmap) data.getParcelable("i"));
                    this.isFavorite = data.getBoolean("f", false);
                    this.hasPrevious = data.getBoolean("p", false);
                    this.hasNext = data.getBoolean("n", false);
                }

                try {
                    // Asker -1 suppresses the play state message, and refreshIfPlaying true lets a
                    // repeat of the playing station refresh a stalled stream.
                    playStation(station, -1, 0, false, true);
                    if (data.getBoolean("r", false)) {
                        startDefaultRecording(true);
                    }
                } catch (Exception e) {
                    // On SDK 31 and above, an exception that ErrorFactory.isServiceStartError
                    // accepts is replaced by a factory-built exception chosen by the "src" extra.
                    // An unknown src falls through to rethrowing the original.
                    if (Build.VERSION.SDK_INT >= 31 && ErrorFactory.isServiceStartError(e)) {
                        // Rethrow as an exception specific to the caller that started the service
                        switch (data.getInt("src")) {
                            case 3:
                                throw ErrorFactory.createErrorO3();
                            case 10:
                                throw ErrorFactory.createErrorO10();
                            case 11:
                                throw ErrorFactory.createErrorO11();
                            case 12:
                                throw ErrorFactory.createErrorO12();
                            case 13:
                                throw ErrorFactory.createErrorO13();
                            case 101:
                                throw ErrorFactory.createErrorO101();
                            case 102:
                                throw ErrorFactory.createErrorO102();
                            case 103:
                                throw ErrorFactory.createErrorO103();
                            case 111:
                                throw ErrorFactory.createErrorO111();
                            case 112:
                                throw ErrorFactory.createErrorO112();
                            case 121:
                                throw ErrorFactory.createErrorO121();
                            case 131:
                                throw ErrorFactory.createErrorO131();
                            case 141:
                                throw ErrorFactory.createErrorO141();
                            case 142:
                                throw ErrorFactory.createErrorO142();
                            case 143:
                                throw ErrorFactory.createErrorO143();
                            case 144:
                                throw app.model.ErrorFactory.error144();
                            case 151:
                                throw app.model.ErrorFactory.error151();
                            case 161:
                                throw app.model.ErrorFactory.error161();
                            case 162:
                                throw app.model.ErrorFactory.error162();
                            case 171:
                                throw app.model.ErrorFactory.error171();
                            case 172:
                                throw app.model.ErrorFactory.error172();
                            case 173:
                                throw app.model.ErrorFactory.error173();
                            case 174:
                                throw app.model.ErrorFactory.error174();
                            case 175:
                                throw app.model.ErrorFactory.error175();
                            case 181:
                                throw app.model.ErrorFactory.error181();
                            case 191:
                                throw app.model.ErrorFactory.error191();
                            case 201:
                                throw app.model.ErrorFactory.error201();
                            case 202:
                                throw app.model.ErrorFactory.error202();
                            case 203:
                                throw app.model.ErrorFactory.error203();
                            case 204:
                                throw app.model.ErrorFactory.error204();
                            case 301:
                                throw app.model.ErrorFactory.error301();
                            case 302:
                                throw app.model.ErrorFactory.error302();
                            case 303:
                                throw app.model.ErrorFactory.error303();
                            case 304:
                                throw app.model.ErrorFactory.error304();
                            case 305:
                                throw app.model.ErrorFactory.error305();
                            case 311:
                                throw app.model.ErrorFactory.error311();
                            case 11001:
                                throw app.model.ErrorFactory.error11001();
                            case 11002:
                                throw app.model.ErrorFactory.error11002();
                            case 11003:
                                throw app.model.ErrorFactory.error11003();
                            case 12001:
                                throw app.model.ErrorFactory.error12001();
                            case 13001:
                                throw ErrorFactory.createError13001();
                            case 13002:
                                throw ErrorFactory.createError13002();
                            case 13003:
                                throw ErrorFactory.createError13003();
                            case 13101:
                                throw ErrorFactory.createError13101();
                            case 13102:
                                throw ErrorFactory.createError13102();
                            case 13103:
                                throw ErrorFactory.createError13103();
                            case 14001:
                                throw ErrorFactory.createError14001();
                            case 14002:
                                throw ErrorFactory.createError14002();
                            case 14003:
                                throw ErrorFactory.createError14003();
                            case 14004:
                                throw ErrorFactory.createError14004();
                            case 15001:
                                throw ErrorFactory.createError15001();
                            case 15002:
                                throw app.model.ErrorFactory.error15002();
                            case 15003:
                                throw app.model.ErrorFactory.error15003();
                            case 16001:
                                throw ErrorFactory.createError16001();
                            default:
                                break;
                        }
                    }
                    throw e;
                }
                break;
            }
            case 2:
                // Stops playback and reports to all clients; a full release happens only when a
                // stop was requested.
                stopPlayback(0, this.stopRequested);
                break;
            case 3: {
                Bundle data = intent.getExtras();
                int id = data.getInt("alarmId");
                int mode = data.getInt("alarmMode");
                String title = data.getString("alarmTitle");
                int snooze = data.getInt("snoozeDuration");
                // Any tone from an earlier alarm is force-stopped before the new alarm's fields
                // replace the old ones.
                stopAlarmSound(true);
                this.alarmId = id;
                this.alarmMode = mode;
                this.alarmTitle = title;
                this.snoozeDuration = snooze;
                this.notifier.isStreaming = true;
                startPlaybackForeground();
                Message message = Message.obtain(null, 3, 0, 0);
                message.getData().putString("title", this.alarmTitle);
                sendToClients(message, 0);
                sendAlarmState();
                // Mode 0 starts no tone here, though onError still starts one on a stream error
                // while the alarm is active.
                if (mode != 0) {
                    playAlarmSound();
                }
                // An alarm must be heard, so mute is lifted and focus requested again.
                if (this.muted) {
                    unmute(true);
                }

                data.setClassLoader(Station2.class.getClassLoader());
                // The keys differ from command 1 ("station" and "image" instead of "s" and "i").
                // The station starts at the "fi" offset, and continuePlayback later decides
                // whether dismissing stops it.
                Station2 station = (Station2) data.getParcelable("station");
                if (station != null) {
                    station.cacheBitmap((Bitmap) data.getParcelable("image"));
                    this.isFavorite = data.getBoolean("isFavorite", false);
                    this.hasPrevious = data.getBoolean("hasPrevious", false);
                    this.hasNext = data.getBoolean("hasNext", false);
                    this.continuePlayback = data.getBoolean("continuePlayback", false);
                    playStation(station, -1, data.getInt("fi", 0), false, true);
                }
                break;
            }
            case 4: {
                Bundle data = intent.getExtras();
                data.setClassLoader(Station2.class.getClassLoader());
                Station2 station = (Station2) data.getParcelable("station");
                if (station != null) {
                    station.cacheBitmap((Bitmap) data.getParcelable("image"));
                    this.isFavorite = data.getBoolean("isFavorite", false);
                    this.hasPrevious = data.getBoolean("hasPrevious", false);
                    this.hasNext = data.getBoolean("hasNext", false);
                    playStation(station, -1, 0, data.getBoolean("mute", false), true);
                }

                int stopStationId = data.getInt("stopStationId", 0);
                int mode = data.getInt("mode");
                // Mode 1 starts a scheduled recording, 2 stops playback, 3 stops recording, and 4
                // mutes when "mute" is set.
                if (mode == 1) {
                    startRecording(this.recordingsFileName, this.recordingsGrouping,
                            data.getString("scheduleTitle", null),
                            data.getInt("recordingsFileNameMode", 0),
                            data.getString("recordingsFileNameParts", ""),
                            data.getInt("recordingsGrouping", 0), this.saveRecordings, this.saveRecordingsLocation, false);
                } else if (mode == 2) {
                    // stopStationId 0 matches any station; otherwise only the current station is
                    // affected.
                    if (stopStationId == 0 || (this.currentStation != null && this.currentStation.stationId == stopStationId)) {
                        stopPlayback(-1, true);
                    }
                } else if (mode == 3) {
                    if (stopStationId == 0 || (this.currentStation != null && this.currentStation.stationId == stopStationId)) {
                        stopRecording();
                    }
                } else if (mode == 4 && data.getBoolean("mute", false)) {
                    mute(false);
                }
                break;
            }
            case 5:
                stopPlayback(0, true);
                break;
            case 6:
                mute(false);
                break;
            case 7:
                unmute(true);
                break;
            case 8:
                startDefaultRecording(true);
                break;
            case 9:
                stopRecording();
                break;
            case 10: {
                int id = intent.getIntExtra("alarmId", -1);
                // An id below zero dismisses unconditionally; otherwise only the active alarm with
                // the same id is dismissed.
                if (id < 0 || (id == this.alarmId && this.alarmMode >= 0)) {
                    // Playback stops when forced, or when the alarm did not ask to keep playing.
                    dismissAlarm(intent.getBooleanExtra("forceStopPlayback", false) || !this.continuePlayback, false);
                }
                break;
            }
            case 11: {
                long startTime = extras.getLong("st", 0L);
                // Only a positive start time is passed on, as message 103.
                if (startTime > 0L && this.workHandler != null) {
                    Message message = Message.obtain(null, 103, this.currentSession);
                    message.getData().putLong("st", startTime);
                    this.workHandler.sendMessage(message);
                }
                break;
            }
            case 12:
                if (this.workHandler != null) {
                    this.workHandler.sendMessage(Message.obtain(null, 104, this.currentSession));
                }
                break;
            default:
                break;
        }
        return 2;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        if (this.stopOnTaskRemoved) {
            stopPlayback(0, true);
            stopSelf();
        } else if (getPlayState() != 0) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 31) {
                // Schedule a restart of the service shortly after the task is gone
                Intent restartIntent = new Intent(this, getClass());
                restartIntent.setPackage(getPackageName());
                // FLAG_ONE_SHOT (0x40000000) with request code 1. 13 is Calendar.SECOND, so the
                // restart fires 5 s after the task is removed.
                PendingIntent service = PendingIntent.getService(this, 1, restartIntent,
                        (sdk >= 23 ? 67108864 : 0) | 0x40000000);
                AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
                Calendar calendar = Calendar.getInstance();
                calendar.add(13, 5);
                long triggerTime = calendar.getTimeInMillis();
                if (sdk < 23) {
                    alarmManager.setExact(1, triggerTime, service);
                } else {
                    com.google.android.gms.internal.ads.d_2.r(alarmManager, triggerTime, service);
                }
            }
        }
        super.onTaskRemoved(intent);
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 60 is TRIM_MEMORY_MODERATE; at that level or above the notification is cancelled unless
        // the service is in the foreground.
        if (level >= 60) {
            PlaybackNotification notification = this.notifier;
            if (!notification.service.isForeground) {
                notification.manager.cancel(1);
            }
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        this.clientMessengers.remove(intent.getIntExtra("clientId", 0));
        // The service stops only when the last client leaves while nothing plays, no stop was
        // requested and no resume on focus gain is pending.
        if (this.clientMessengers.size() == 0 && getPlayState() == 0 && !this.stopRequested && !this.resumeOnFocusGain) {
            releaseForegroundLocks(true);
            stopSelf();
        }
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public final void onStreamReset(boolean silent) {
    }

    /**
     * A null current session makes every session stale, and the match uses equals.
     */
    public final boolean isStaleSession(AdSession session) {
        AdSession current = this.currentSession;
        return current == null || !current.equals(session);
    }

    public final void mute(boolean transientMute) {
        this.muted = true;
        this.transientMute = transientMute;
        AdSession session = this.currentSession;
        if (session != null) {
            StreamHolder holder = session.holder;
            if (holder == null) {
                throw new IllegalStateException();
            }
            holder.muted = true;
            CodecAudioPlayer player = holder.codecPlayer;
            if (player != null) {
                player.muted = true;
                player.applyVolume(player.track, 1.0F);
            }
        }

        // The notification, playback state and broadcast are updated only while a session plays.
        // Muting while stopped just sets the flag, which playStation reads later.
        if (getPlayState() != 0) {
            PlaybackNotification notification = this.notifier;
            notification.skipEnabled = true;
            notification.update(false);
            updatePlaybackState();
            Intent intent = new ServiceIntent("com.solnera.vradio.MUTE_STATE", this, GenericReceiver.class);
            intent.putExtra("isMuted", this.muted);
            intent.setFlags(268435456);
            sendBroadcast(intent);
        }
    }

    /**
     * Blocked only when a network is connected, mobile data is disallowed and the active network
     * is mobile (type 0). With no active network this returns false.
     */
    public final boolean isMobileDataBlocked() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && !this.allowMobileData
                && activeNetwork.getType() == 0;
    }

    public final void reportStreamKey(int stationId, short streamId, int code) {
        SyncClient client = this.statsCollector;
        // A zero code or non-positive station id is ignored. Under the list lock, an entry with
        // the same id, code and position ends the method, so each triple is queued once.
        if (client != null && code != 0 && stationId > 0) {
            synchronized (client.pendingStats) {
                Iterator iterator = client.pendingStats.iterator();
                while (iterator.hasNext()) {
                    KeyTriple key = (KeyTriple) iterator.next();
                    if (key.id == stationId && key.code == streamId && key.position == code) {
                        return;
                    }
                }
                client.pendingStats.add(new KeyTriple(stationId, streamId, code));
            }
        }
    }

    public final void requestAudioFocus(boolean rebuildRequest) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (Build.VERSION.SDK_INT >= 26) {
            if (this.audioFocusRequest == null || rebuildRequest) {
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(1).setContentType(2).build();
                // The request pauses instead of ducking unless playback is interruptible and the
                // setting is DecreaseVolume. It is built once and reused unless rebuildRequest is
                // true.
                this.audioFocusRequest = AudioFocusHelper.acceptDelayedFocusGain(AudioFocusHelper.newGainFocusBuilder().setAudioAttributes(attributes))
                        .setWillPauseWhenDucked(this.uninterruptiblePlayback || !"DecreaseVolume".equals(this.onBriefNotifications))
                        .setOnAudioFocusChangeListener(this)
                        .build();
            }
            AudioFocusHelper.requestFocus(audioManager, this.audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(this, 3, 1);
        }
        // The state is set to gain without checking the result of the request.
        this.audioFocusState = 1;
        z_2 session = this.mediaSession;
        if (session != null) {
            session.r(true);
        }
    }

    @Override
    public final void onSettingsLoaded() {
        // Same refresh as onSettingsChanged: cache size and bands are copied and pushed to the
        // work thread.
        EqualizerSettings settings = EqualizerSettings.getInstance(this);
        this.cacheSize = settings.cacheSize;
        this.eqBands = settings.bands;
        sendEqualizerBands();
        sendCacheSize();
    }

    @Override
    public final void onStreamRestarted() {
    }

    /**
     * Message 102 carries the cache size under "a"; nothing is sent before a work handler exists.
     */
    public final void sendCacheSize() {
        if (this.workHandler != null) {
            Message message = Message.obtain(null, 102, this.currentSession);
            message.getData().putInt("a", this.cacheSize);
            this.workHandler.sendMessage(message);
        }
    }

    public final void sendDataUsage(long wifiBytes, long mobileBytes, long ethernetBytes, long lastResetTime) {
        // Message 2 with byte counts per network type and the reset time goes to every client
        // except key 0.
        Message message = Message.obtain(null, 2, 0, 0);
        Bundle data = message.getData();
        data.putLong("wifiBytes", wifiBytes);
        data.putLong("mobileBytes", mobileBytes);
        data.putLong("ethernetBytes", ethernetBytes);
        data.putLong("lastResetTime", lastResetTime);
        sendToClients(message, 0);
    }

    public final void sendEqualizerBands() {
        if (this.workHandler != null) {
            // A null band array is sent while the equalizer is disabled, as message 101.
            int[] bands = this.eqEnabled ? this.eqBands : null;
            Message msg = Message.obtain(null, 101, this.currentSession);
            msg.getData().putIntArray("b", bands);
            workHandler.sendMessage(msg);
        }
    }
}
