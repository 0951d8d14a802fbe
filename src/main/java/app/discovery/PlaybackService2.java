/*
 * Abstract started service that turns action intents into playback commands and keeps a media
 * session and a media-style notification in step with the current station. onStartCommand
 * dispatches on the action. The station and state actions call StationPlayer.playStation, then
 * ensureSession, then applyStationState, which pushes the playback state, metadata and
 * notification in that order. ensureSession lazily creates the session plus a HandlerThread
 * running a PlaybackStateHandler that refreshes now-playing text, and releaseResources tears all
 * of it down. Every notification button is a PendingIntent back to this service's own class, so
 * taps return through onStartCommand.
 */
package app.discovery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import app.media.effects.StringUtils;
import app.model.Label;
import app.model.Station2;
import app.playback.DownloadManager;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.ui.MediaSessionCallback;

import com.solnera.vradio.MainActivity;

import app.playback.listener.ImageDownloadListener;

import androidx.media.VolumeProviderCompat;

import intents.ServiceIntent;

import receivers.GenericReceiver;

import java.util.ArrayList;
import com.solnera.vradio.R;

public abstract class PlaybackService2 extends Service implements ImageDownloadListener {
    /**
     * Created together with stateHandler in ensureSession and cleared together in
     * releaseResources, so a non-null thread means a live handler.
     */
    public HandlerThread sessionThread = null;
    public int volume;
    /**
     * Null until ensureSession runs and null again after releaseResources; updatePlaybackState and
     * showNotification both read from it.
     */
    public MediaSessionCompat mediaSession;
    public PlaybackStateHandler stateHandler;
    public VolumeProviderCompat volumeProvider;

    /**
     * Returning null means the service cannot be bound; it is driven only by started intents.
     */
    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This also runs after a "close" action has already released everything; the null checks
        // in releaseResources then skip the thread and session teardown.
        releaseResources();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action, including a null intent, skip dispatch and only reach the
        // superclass call.
        if ((intent != null) && (intent.getAction() != null)) {
            // The extras carry state, stationId, station, t and c for the info actions below.
            var params = intent.getExtras();

            switch (intent.getAction()) {
                case "startPlayback":
                    // Creates the session and refresh thread first, so a session exists before the
                    // play request is forwarded.
                    ensureSession();

                    GenericReceiver.handleIntent(this,
                            GenericReceiver.buildPlayIntent(this, 15001));
                    break;
                case "stopPlayback":
                    // Stop is not handled here; it is forwarded to GenericReceiver as a STOP
                    // intent with showAds set to true.
                    Intent stopIntent = new ServiceIntent("com.solnera.vradio.STOP", this, GenericReceiver.class);
                    stopIntent.putExtra("showAds", true);
                    GenericReceiver.handleIntent(this, stopIntent);
                    break;
                case "previousStation":
                    GenericReceiver.sendPlayPrevious(this, 15002);
                    break;
                case "nextStation":
                    GenericReceiver.sendPlayNext(this, 15003);
                    break;
                case "favorite":
                    toggleFavorite();
                    break;
                // Sent by the Exit button and as the notification's delete intent, so swiping away
                // a dismissible notification ends the service.
                case "close":
                    s0.E_2.d(this);
                    s0.E_2.j(2);

                    // The session, refresh thread, download listener and notification are released
                    // before stopSelf rather than left to onDestroy.
                    releaseResources();
                    stopSelf();
                    break;
                case "stationInfo":
                    int newPlayState = params.getInt("state");
                    int stationId = params.getInt("stationId");

                    // A state of 0 is ignored entirely here: no playback call and no notification
                    // change.
                    if (newPlayState != 0) {
                        var repo = StationRepository.getInstance(this);
                        var station = repo.getStation(this, stationId);

                        // A station id of 0 from the repository is treated as not stored, so the
                        // station parcelled in the extras is used instead.
                        if (station.stationId == 0) {
                            station = params.getParcelable("station");
                            station.cacheBitmap(null);
                        }

                        StationPlayer.playStation(this,
                                station,
                                null,
                                newPlayState,
                                false,
                                false);

                        // The session is ensured after playStation and before applyStationState,
                        // which does nothing without a session.
                        ensureSession();

                        applyStationState(station, newPlayState);

                        // Restarts the refresh loop at once; ensureSession above guarantees that
                        // stateHandler exists.
                        stateHandler.removeMessages(0);
                        stateHandler.sendEmptyMessage(0);
                    }
                    break;
                case "playStateInfo":
                    // Unlike stationInfo, a state of 0 is applied too: the station is played with
                    // state 0 and the notification switches to its Play button. Only the refresh
                    // restart depends on a non-zero state.
                    newPlayState = params.getInt("state");

                    StationPlayer.loadPreferences(this);

                    var station = StationPlayer.currentStation;
                    StationPlayer.playStation(this,
                            station,
                            null,
                            newPlayState,
                            false,
                            false);

                    // ensureSession and releaseResources set and clear the session and thread
                    // together, so an existing session implies that stateHandler is also present
                    // for the restart below.
                    if (mediaSession == null)
                        ensureSession();

                    applyStationState(station, newPlayState);

                    if (newPlayState != 0) {
                        stateHandler.removeMessages(0);
                        stateHandler.sendEmptyMessage(0);
                    }
                    break;
                case "npInfo":
                    StationPlayer.loadPreferences(this);
                    station = StationPlayer.currentStation;
                    // The text from extra "t" and the flag from extra "c" replace the current
                    // station's label; nothing happens when StationPlayer has no current station.
                    if (station != null) {
                        String text = params.getString("t");
                        boolean isUrl = params.getBoolean("c");

                        station.description =
                                new Label(text, isUrl);
                        StationPlayer.loadPreferences(this);
                        // No session is created in this case, so without an earlier ensureSession
                        // only onStationUpdated takes effect.
                        applyStationState(station, StationPlayer.currentSource);
                        StationPlayer.onStationUpdated(this, station);
                    }
                    break;
                case "volumeInfo":
                    ensureSession();
                    // The session is ensured before the subclass handles the volume extras.
                    handleVolumeInfo(params);
                    break;
            }
        }

        // The base Service result is returned for every intent, whether or not it was handled.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Can run twice (close, then onDestroy). The second pass finds the thread and session null and
     * only repeats the listener and notification removal.
     */
    public final void releaseResources() {
        if (sessionThread != null) {
            // Pending refresh messages are dropped before the looper quits, so no queued pass runs
            // afterwards.
            stateHandler.removeMessages(0);
            sessionThread.quit();
            stateHandler = null;
            sessionThread = null;
        }
        DownloadManager.removeListener(this);
        // stopForeground(true) removes a foreground notification; the explicit cancel also removes
        // one that was posted with notify while stopped.
        stopForeground(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .cancel(getNotificationId());
        if (mediaSession != null) {
            mediaSession.q();
            mediaSession = null;
        }
    }

    /**
     * Flips the favorite status of the current station, then rebuilds the playback state and
     * notification so the favorite icon and label match.
     */
    public final void toggleFavorite() {
        StationPlayer.loadPreferences(this);

        var station = StationPlayer.currentStation;

        if (station != null) {
            var stationRepository = StationRepository.getInstance(this);
            // The repository's own record for the station id is removed or added, not the
            // StationPlayer copy.
            if (stationRepository.isFavorite(station, null))
                stationRepository.removeStation(this,
                        stationRepository.getStation(this, station.stationId),
                        null);
            else
                stationRepository.addToFavorites(this,
                        stationRepository.getStation(this, station.stationId),
                        null);

            StationPlayer.loadPreferences(this);

            var source = StationPlayer.currentSource;

            updatePlaybackState(station, source);
            showNotification(station, source);
        }
    }

    /**
     * Requires a non-null mediaSession. ensureSession calls this with source 0 right after
     * creating the session, so a new session starts stopped.
     */
    public final void updatePlaybackState(Station2 station, int source) {
        var stationRepository = StationRepository.getInstance(this);
        var isFavorite = stationRepository.isFavorite(station, null);
        var actions = new ArrayList<PlaybackStateCompat.CustomAction>();
        // stopped or playing
        var state = source == 0 ? 1 : 3;

        var now = SystemClock.elapsedRealtime();

        var favoriteLabel = getString(isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add);
        var favoriteIcon = isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off;

        // The custom action names "favorite" and "close" match the onStartCommand cases of the
        // same names.
        actions.add(
                new PlaybackStateCompat.CustomAction("favorite",
                        favoriteLabel,
                        favoriteIcon,
                        null));

        var closeLabel = getString(R.string.exit);

        actions.add(
                new PlaybackStateCompat.CustomAction("close",
                        closeLabel,
                        R.drawable.ic_action_resume,
                        null));

        // Built with the state chosen above (source 0 gives 1, source 2 gives 3), the current
        // elapsed-realtime clock as update time and both custom actions.
        var playbackState = new PlaybackStateCompat(
                state,
                0,
                0,
                1,
                // stop, pause, play, skip to previous and skip to next
                55,
                0,
                null,
                now,
                actions,
                -1,
                null
        );

        mediaSession.setPlaybackState(playbackState);
    }

    /**
     * Queried by PlaybackStateHandler in mode 0; the refresh loop keeps going only while this and
     * a non-zero currentSource both hold.
     */
    public abstract boolean isPlaybackActive();

    /**
     * Does nothing when the station is null or no session exists yet. Otherwise it sets the state,
     * then metadata built with a stopped flag (state 0), then the notification.
     */
    public final void applyStationState(Station2 newStation, int newPlayState) {
        if ((newStation != null) && (mediaSession != null)) {
            updatePlaybackState(newStation, newPlayState);
            mediaSession.u(
                    StringUtils.buildMediaMetadata(this,
                            newStation,
                            newPlayState == 0,
                            1000));

            showNotification(newStation, newPlayState);
        }
    }

    /**
     * Wraps an intent with the given action, addressed to this service's runtime subclass, in a
     * PendingIntent. All actions share request code 1 but stay distinct, because intent matching
     * compares actions. FLAG_IMMUTABLE is added on API 23 and later.
     */
    public final E.l_2 buildAction(int icon,
                                   String text,
                                   String action) {
        var intent = new Intent(getApplicationContext(), this.getClass());
        intent.setAction(action);

        var actionIntent = PendingIntent.getService(this,
                1,
                intent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 :
                        PendingIntent.FLAG_IMMUTABLE);
        return new E.k_2(
                icon,
                text,
                actionIntent)
                .a();
    }

    /**
     * Registers for image-download callbacks on every call, but creates the session and the
     * refresh thread only when they are missing.
     */
    public final void ensureSession() {
        DownloadManager.addListener(this);
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "cp", null, null);

            StationPlayer.loadPreferences(this);
            updatePlaybackState(StationPlayer.currentStation, 0);

            mediaSession.t(new MediaSessionCallback(this, 2), null);
        }
        if (sessionThread == null) {
            // The thread must be started before the handler is built, because
            // HandlerThread.getLooper returns null for a thread that is not alive.
            sessionThread = new HandlerThread("cnpt");
            sessionThread.start();
            stateHandler = new PlaybackStateHandler(this, sessionThread);
        }
    }

    /**
     * With a null station, the foreground notification is removed and nothing is built.
     */
    public final void showNotification(Station2 newStation, int newPlayState) {
        if (newStation != null) {
            // A state of 0 counts as stopped: the notification shows Play, is posted without
            // foreground status and can be dismissed.
            var isPlaybackMode = newPlayState == 0;
            var isFavorite = StationRepository
                    .getInstance(this)
                    .isFavorite(newStation, null);

            var intent = new Intent(this, this.getClass());
            intent.setAction("close");

            final var immutableFlag =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 :
                            PendingIntent.FLAG_IMMUTABLE;

            // Request code 0 here versus 1 in buildAction keeps this "close" PendingIntent
            // separate from the Exit button's; FLAG_CANCEL_CURRENT replaces any earlier one.
            var deleteIntent = PendingIntent
                    .getService(this,
                            0,
                            intent,
                            immutableFlag | PendingIntent.FLAG_CANCEL_CURRENT);

            var notificationBuilder = new E.q_2(this, "c");
            notificationBuilder.v.icon = R.drawable.ic_stat_playback;
            notificationBuilder.e = E.q_2.c(newStation.name);
            notificationBuilder.f = E.q_2.c(newStation.getDescriptionText());
            notificationBuilder.k = false;
            notificationBuilder.g = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, MainActivity.class),
                    immutableFlag | PendingIntent.FLAG_CANCEL_CURRENT);
            // ongoing while playing
            notificationBuilder.d(2, !isPlaybackMode);
            notificationBuilder.v.deleteIntent = deleteIntent;
            notificationBuilder.e(newStation.getCachedBitmap(this));

            var mediaStyle = new p0.c_2();
            // Actions are added below in the order favorite, previous, play or stop, next, exit;
            // these indexes are positions in that order.
            mediaStyle.b = new int[]{0, 1, 2};
            // This reads from mediaSession, so a session must exist before any notification is
            // built.
            mediaStyle.c = ((android.support.v4.media.session.t_2) mediaSession.o).c;
            notificationBuilder.f(mediaStyle);

            notificationBuilder
                    .a(buildAction(
                            isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off,
                            getString(isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add),
                            "favorite"));

            notificationBuilder
                    .a(buildAction(R.drawable.ic_action_previous,
                            getString(R.string.action_previous),
                            "previousStation"));

            if (isPlaybackMode)
                notificationBuilder
                        .a(buildAction(R.drawable.ic_media_play,
                                getString(R.string.action_play),
                                "startPlayback"));
            else
                notificationBuilder
                        .a(buildAction(R.drawable.ic_action_pause,
                                getString(R.string.action_stop),
                                "stopPlayback"));

            notificationBuilder
                    .a(buildAction(R.drawable.ic_action_next,
                            getString(R.string.action_next),
                            "nextStation"));

            notificationBuilder
                    .a(buildAction(R.drawable.ic_action_resume,
                            getString(R.string.exit),
                            "close"));

            Notification notification = notificationBuilder.b();

            // stopForeground(false) leaves foreground state but keeps the notification, which
            // notify then refreshes. While playing, startForeground both posts it and makes the
            // service foreground.
            if (isPlaybackMode) {
                stopForeground(false);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                        .notify(getNotificationId(),
                                notification);
            } else
                startForeground(getNotificationId(), notification);
        } else
            stopForeground(true);
    }

    /**
     * Called with the ids of stations whose images were downloaded. It redraws the notification
     * once if the current station is among them, so its new cached bitmap appears; an empty or
     * unrelated array changes nothing.
     */
    @Override
    public final void onItemsUpdated(int[] stationIds) {
        StationPlayer.loadPreferences(this);
        var currentStation = StationPlayer.currentStation;
        if (currentStation == null)
            return;

        for (int stationId : stationIds)
            if (currentStation.stationId == stationId) {
                StationPlayer.loadPreferences(this);
                showNotification(
                        currentStation,
                        StationPlayer.currentSource);
                return;
            }
    }

    /**
     * Used for startForeground, notify and cancel alike, so it must return the same id on every
     * call.
     */
    public abstract int getNotificationId();

    /**
     * Receives the extras of a volumeInfo intent after ensureSession has run.
     */
    public abstract void handleVolumeInfo(Bundle params);
}
