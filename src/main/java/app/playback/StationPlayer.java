/*
 * Keeps app-wide playback state in static fields: the playing station, three id lists that drive
 * the previous and next buttons, and the active cast target. loadPreferences must run before those
 * fields are read; it restores them from the state preferences. The methods that change a list
 * write it back through savePreferences and then notify the registered station-list or playback
 * listeners. While castState is nonzero, volume and station commands go to remoteRoute if one is
 * set, otherwise to the current Cast session; when not casting, volume uses the local music
 * stream. castStation and stopCasting create and tear down the helper threads, the image server
 * socket and the load requests used while casting.
 */
package app.playback;

import castmedia.CastMetadata;
import com.google.android.gms.cast.MediaLoadRequestData;
import client.LoadTask;
import client.MediaClient;
import client.SessionTask;
import images.RemoteImage;
import listener.PlaybackListener;
import listener.StationListListener;
import app.model.Label;
import app.model.Station2;
import app.model.StreamList;
import app.prefs.Prefs;
import app.discovery.PlaybackStateHandler;
import app.discovery.PlayerController;
import app.work.ComponentHolder;
import session.CastSessionSource;
import session.PlayerSession;
import support.ActivityHolder;
import app.ui2.PlaylistTask;
import app.tasks.StateRunnable;
import app.tasks.TextJoiner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.internal.Preconditions;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import com.solnera.vradio.R;

public abstract class StationPlayer {
    /**
     * Ids of previously played stations, with the most recent at index 0. playStation moves the
     * old station to the front and trims the list once it is over 30 entries. The Standard
     * previous button reads from its head.
     */
    public static final LinkedList recentStations = new LinkedList<>();
    /**
     * Queued ids for the Standard next button; the top of the stack is the next station to play.
     * playStation fills it from the list it is given.
     */
    public static final Stack nextStations = new Stack<>();
    /**
     * Ids of the whole list last passed to playStation, in order. The CurrentList button mode
     * steps through it cyclically.
     */
    public static final ArrayList currentStations = new ArrayList<>();
    /**
     * Set by loadPreferences once the mode and lists are restored, so later calls return at once.
     */
    public static boolean prefsLoaded = false;
    public static boolean pendingReload = false;
    /**
     * The playing station, or null; savePreferences stores its stationId as activeStationId, or 0
     * when none.
     */
    public static Station2 currentStation = null;
    public static int currentSource = 0;
    /**
     * Any nonzero value means casting, which reroutes volume and station changes away from the
     * local stream.
     */
    public static byte castState = 0;
    public static boolean resumePending = false;
    /**
     * Long.MIN_VALUE means no deadline; isRecording and isSleepTimerSet both test only for a
     * non-negative value.
     */
    public static long sleepTimerDeadline = Long.MIN_VALUE;
    public static int skipCount = 0;
    public static long lastPlayTime = 0L;
    /**
     * 0 is Standard (recent list and queue), 1 is Favorites (repository order) and 2 is
     * CurrentList (currentStations); loadPreferences sets it from a preference.
     */
    public static int prevNextMode = 0;
    public static ActivityHolder sessionCallback = null;
    public static final ArrayList<PlaybackListener> playbackListeners = new ArrayList<>(3);
    public static final ArrayList<StationListListener> stationListListeners = new ArrayList<>(3);
    public static boolean initialized = false;
    public static cast.CastSessionListener castListener = null;
    public static HandlerThread castCallbackThread = null;
    public static PlaybackStateHandler castMessenger = null;
    /**
     * Holds the server socket that serves a station image. castStation closes and replaces it;
     * stopCasting closes and clears it.
     */
    public static ComponentHolder streamServer = null;
    /**
     * When set while casting, volume and play commands go to this route instead of the Cast
     * session.
     */
    public static PlayerController remoteRoute = null;
    public static MediaRouteSelector castRouter = null;
    public static boolean stopRequested = false;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily with the "cph" thread to run playlist tasks for .m3u8 streams. Pending tasks
     * are dropped on each new cast and on stop.
     */
    public static Handler cacheHandler = null;
    public static HandlerThread cacheThread = null;
    /**
     * Route callback created once and registered by getCastRouter.
     */
    public static RouteCallback refreshTask = null;
    public static final NotifyListenersTask lock = new NotifyListenersTask();

    /**
     * Returns a copy of the recent ids and empties the list, saving only the recent key, then
     * notifies list listeners. The copy is taken before the clear, so the caller keeps the
     * entries.
     */
    public static ArrayList drainRecentStations(Context context) {
        loadPreferences(context);
        ArrayList arrayList = new ArrayList(recentStations.size());
        arrayList.addAll(recentStations);
        recentStations.clear();
        savePreferences(context, true, false, false);
        Iterator iterator = stationListListeners.iterator();
        while (iterator.hasNext()) {
            ((StationListListener) iterator.next()).onStationListChanged();
        }
        return arrayList;

    }

    /**
     * Lowers the volume one step on the active target and returns the new level without reading it
     * back. At 0 nothing changes and 0 is returned, as it is when no Cast session exists.
     */
    public static int decreaseVolume(Context context) {
        if (StationPlayer.isCasting()) {
            if (StationPlayer.remoteRoute != null) {
                int volume = StationPlayer.remoteRoute.getVolume();
                if (volume > 0) {
                    volume -= StationPlayer.remoteRoute.getStep();
                    StationPlayer.remoteRoute.setPlayerVolume(volume);
                }
                return volume;
            }

            CastSessionSource session = StationPlayer.getCastSession();
            if (session == null) {
                return 0;
            }

            // cast volume 0.0..1.0 is shown in 20 steps
            int level = ((int) Math.round(session.getVolume() * 20. * 100.)) / 100;
            if (level > 0) {
                level--;
                try {
                    // The raw session volume moves by 0.05, one twentieth, while the returned
                    // level is the computed level minus one. A failed set is ignored and the
                    // lowered level is still returned.
                    session.setVolume(session.getVolume() - 0.05);
                } catch (IOException ignored) {
                }
            }
            return level;
        }

        // "audio" is Context.AUDIO_SERVICE and stream 3 is STREAM_MUSIC; flags of 0 change the
        // volume without showing any UI.
        AudioManager audioManager = ((AudioManager) context.getSystemService("audio"));
        int volume = audioManager.getStreamVolume(3);
        if (volume > 0) {
            volume -= 1;
            audioManager.setStreamVolume(3, volume, 0);
        }

        return volume;

    }

    /**
     * Any failure while reaching the session manager yields null, so callers need only a null
     * check.
     */
    public static CastSessionSource getCastSession() {
        try {
            PlayerSession session = PlayerSession.getInstance();
            if (session != null) {
                return session.getSessionManager().getCurrentSession();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A recording runs while the service has reported its start time. */
    public static boolean isRecording() {
        return sleepTimerDeadline >= 0L;
    }

    /**
     * Uses the same test as isRecording; the initial Long.MIN_VALUE reads as not set.
     */
    public static boolean isSleepTimerSet() {
        return sleepTimerDeadline >= 0L;
    }

    /**
     * Matches the scales the volume methods use: the route's own maximum, 20 for a Cast session, 1
     * when casting with neither target, or else the music stream's maximum.
     */
    public static int getMaxVolume(Context context) {
        if (isCasting()) {
            if (remoteRoute != null) {
                return remoteRoute.getVolumeMax();
            }
            if (getCastSession() != null) {
                return 20;
            }
            return 1;
        } else {
            return ((AudioManager) context.getSystemService("audio")).getStreamMaxVolume(3);
        }
    }

    /**
     * Builds and registers the selector only on the first call. Later calls return the cached
     * selector and ignore namespaces.
     */
    public static MediaRouteSelector getCastRouter(Context context, ArrayList namespaces) {
        if (castRouter == null) {
            MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
            builder.addControlCategory("UPnP");
            builder.addControlCategory("VLink");
            MediaRouter mediaRouter = MediaRouter.getInstance(context);
            MediaRouteSelector selector = builder.build();
            if (refreshTask == null) {
                refreshTask = new RouteCallback(context.getApplicationContext(), 1);
            }

            // The callback is registered with a selector holding only the UPnP and VLink
            // categories, because it is built before the namespaces are added below.
            mediaRouter.addCallback(selector, refreshTask, 4);
            Iterator iterator = namespaces.iterator();
            while (iterator.hasNext()) {
                builder.addControlCategory(((String) iterator.next()));
            }

            // The returned selector also has each given namespace as a control category.
            castRouter = builder.build();
        }

        return castRouter;
    }

    /**
     * Returns the station the next button should play, or null. Favorites asks the repository,
     * Standard reads the top of the queue, and CurrentList walks currentStations forward with
     * wrap-around.
     */
    public static Station2 getNextStation(Context context) {
        loadPreferences(context);
        StationRepository repository = StationRepository.getInstance(context);
        if (StationPlayer.prevNextMode == 1) {
            return repository.getNextStation(context, StationPlayer.currentStation);
        }
        if (StationPlayer.prevNextMode != 2) {
            while (!StationPlayer.nextStations.isEmpty()) {
                // Entries that resolve to stationId 0, or to the playing station, are popped and
                // the next one is tried; these pops are not saved here.
                Station2 station = repository.getStation(context, (Integer) StationPlayer.nextStations.peek());
                if (station.stationId != 0) {
                    if (StationPlayer.currentStation == null
                            || StationPlayer.currentStation.stationId != station.stationId) {
                        return station;
                    }
                }

                StationPlayer.nextStations.pop();
            }

            return null;
        }

        // index stays -1 when there is no current station or when it is not in the list.
        int index = -1;
        int position = 0;
        if (StationPlayer.currentStation != null) {
            while (position < StationPlayer.currentStations.size()) {
                int stationId = ((Integer) StationPlayer.currentStations.get(position)).intValue();
                if (stationId == StationPlayer.currentStation.stationId) {
                    index = position;
                    break;
                }

                ++position;
            }
        }

        // Example: for the list [5, 8, 9] with 8 playing, index is 1, so positions 1 and 2 read
        // entries 2 and 0, giving 9 and then 5. With index -1 the bound grows by one, so positions
        // 1 to 3 read entries 0, 1 and 2. An empty list gives a bound of 1, so the loop never
        // takes a modulo by zero.
        for (position = 1; position < StationPlayer.currentStations.size() + (index < 0 ? 1 : 0); ++position) {
            Station2 station = repository.getStation(context,
                    (Integer) StationPlayer.currentStations.get((index + position) % StationPlayer.currentStations.size()));
            // The first entry that resolves is returned; unresolved ids are skipped but kept in
            // the list.
            if (station.stationId != 0) {
                return station;
            }
        }

        return null;
    }

    /**
     * Mirrors getNextStation: Standard reads the head of recentStations, and CurrentList walks
     * currentStations backward.
     */
    public static Station2 getPreviousStation(Context context) {
        loadPreferences(context);
        StationRepository repository = StationRepository.getInstance(context);
        if (StationPlayer.prevNextMode == 1) {
            return repository.getPreviousStation(context, StationPlayer.currentStation);
        }
        if (StationPlayer.prevNextMode != 2) {
            while (!StationPlayer.recentStations.isEmpty()) {
                // Head entries that fail to resolve, or that equal the playing station, are
                // removed from recentStations in memory until a usable one is found.
                Station2 station = repository.getStation(context, (Integer) StationPlayer.recentStations.get(0));
                if (station.stationId != 0) {
                    if (StationPlayer.currentStation == null
                            || StationPlayer.currentStation.stationId != station.stationId) {
                        return station;
                    }
                }

                StationPlayer.recentStations.remove(0);
            }

            return null;
        }

        // Defaults to size, meaning not found, so the backward walk starts at the last entry.
        int index = StationPlayer.currentStations.size();
        int position = 0;
        if (StationPlayer.currentStation != null) {
            while (position < StationPlayer.currentStations.size()) {
                if (((Integer) StationPlayer.currentStations.get(position)).intValue() == StationPlayer.currentStation.stationId) {
                    index = position;
                    break;
                }

                ++position;
            }
        }

        // Example: for [5, 8, 9] with 8 at index 1, (3 + 0) % 3 = 0 and then (3 - 1) % 3 = 2,
        // giving 5 and then 9. When the station is not found, index 3 yields entries 2, 1 and 0.
        // Adding size before the modulo keeps the result non-negative.
        for (position = 1; position < StationPlayer.currentStations.size() + (index == StationPlayer.currentStations.size() ? 1 : 0); ++position) {
            Station2 station = repository.getStation(context, (Integer) StationPlayer.currentStations.get(
                    ((StationPlayer.currentStations.size() + (index - position)) % StationPlayer.currentStations.size())));
            if (station.stationId != 0) {
                return station;
            }
        }

        return null;
    }

    /**
     * Wraps the repository's resolution of the recent ids in a list titled with the
     * recent-stations string.
     */
    public static StreamList buildStationMenu(Context context) {
        loadPreferences(context);
        StreamList selected = new StreamList(context.getString(R.string.title_recent));
        selected.addAll(StationRepository.getInstance(context).resolveStations(context, recentStations));
        return selected;
    }

    /**
     * Reports volume in the units the setters take: route units, the 0 to 20 Cast level, or the
     * music stream index.
     */
    public static int getVolume(Context context) {
        if (isCasting()) {
            if (remoteRoute != null) {
                return remoteRoute.getVolume();
            }
            int volume = 0;
            CastSessionSource session = StationPlayer.getCastSession();
            if (session != null) {
                try {
                    volume = ((int) Math.round(session.getVolume() * 20. * 100.)) / 100;
                } catch (IllegalStateException e) {
                    return 10;
                }
            }

            return volume;
        }

        return ((AudioManager) context.getSystemService("audio")).getStreamVolume(3);
    }

    /**
     * Counts entries without resolving them, so getNextStation can still return null when this is
     * true. Favorites mode only asks whether the repository holds any station other than the
     * current one.
     */
    public static boolean hasNextStation(Context context) {
        loadPreferences(context);
        if (StationPlayer.prevNextMode == 1) {
            return StationRepository.getInstance(context).hasStationsExcept(StationPlayer.currentStation);
        }

        if (StationPlayer.prevNextMode != 2) {
            // a single queued entry only counts when it is not the station already playing
            return StationPlayer.nextStations.size() > 1
                    || StationPlayer.nextStations.size() == 1
                            && (StationPlayer.currentStation == null
                                    || ((Integer) StationPlayer.nextStations.peek()).intValue() != StationPlayer.currentStation.stationId);
        }

        // The one-entry rule also applies to currentStations: with a single entry that is playing,
        // the cyclic walk would find nothing.
        return StationPlayer.currentStations.size() > 1
                || StationPlayer.currentStations.size() == 1
                        && (StationPlayer.currentStation == null
                                || ((Integer) StationPlayer.currentStations.get(0)).intValue() != StationPlayer.currentStation.stationId);
    }

    /**
     * Same shape as hasNextStation, except that Standard mode checks recentStations instead of the
     * queue.
     */
    public static boolean hasPreviousStation(Context context) {
        loadPreferences(context);
        if (StationPlayer.prevNextMode == 1) {
            return StationRepository.getInstance(context).hasStationsExcept(StationPlayer.currentStation);
        }

        if (StationPlayer.prevNextMode != 2) {
            return StationPlayer.recentStations.size() > 1
                    || StationPlayer.recentStations.size() == 1
                            && (StationPlayer.currentStation == null
                                    || ((Integer) StationPlayer.recentStations.get(0)).intValue() != StationPlayer.currentStation.stationId);
        }

        return StationPlayer.currentStations.size() > 1
                || StationPlayer.currentStations.size() == 1
                        && (StationPlayer.currentStation == null
                                || ((Integer) StationPlayer.currentStations.get(0)).intValue() != StationPlayer.currentStation.stationId);
    }

    /**
     * Raises the volume one step, stopping at the target's maximum, and returns the new level
     * without reading it back.
     */
    public static int increaseVolume(Context context) {
        if (StationPlayer.isCasting()) {
            if (StationPlayer.remoteRoute != null) {
                int volume = StationPlayer.remoteRoute.getVolume();
                if (volume < StationPlayer.remoteRoute.getVolumeMax()) {
                    volume += StationPlayer.remoteRoute.getStep();
                    StationPlayer.remoteRoute.setPlayerVolume(volume);
                }

                return volume;
            }

            CastSessionSource session = StationPlayer.getCastSession();
            if (session == null) {
                return 0;
            }

            // Example: 0.35 gives level 7, so the session is set to 0.40 and 8 is returned; at
            // level 20 nothing changes.
            int level = ((int) Math.round(session.getVolume() * 20. * 100.)) / 100;
            if (level < 20) {
                level++;
                try {
                    session.setVolume(session.getVolume() + 0.05);
                } catch (IOException ignored) {
                }
            }

            return level;

        }

        AudioManager audioManager = ((AudioManager) context.getSystemService("audio"));
        int volume = audioManager.getStreamVolume(3);
        if (volume < audioManager.getStreamMaxVolume(3)) {
            volume += 1;
            audioManager.setStreamVolume(3, volume, 0);
        }

        return volume;
    }

    public static boolean isCasting() {
        return castState != 0;
    }

    /**
     * Restores the button mode, the current station and the three id lists, running its body only
     * while prefsLoaded is false. Every method that reads those fields calls it first.
     */
    public static void loadPreferences(Context context) {
        if (StationPlayer.prefsLoaded) {
            return;
        }

        // The flag is checked again under the class lock, so two first calls that race do not both
        // rebuild the lists.
        synchronized (StationPlayer.class) {
            if (!StationPlayer.prefsLoaded) {
                // Any value other than CurrentList or Favorites, including the Standard default,
                // selects mode 0.
                String buttonMode = Prefs.getSettings(context).preferences.getString("pref_key_prev_next_buttons", "Standard");
                switch (buttonMode) {
                    case "CurrentList": {
                        StationPlayer.prevNextMode = 2;
                        break;
                    }
                    case "Favorites": {
                        StationPlayer.prevNextMode = 1;
                        break;
                    }
                    default: {
                        StationPlayer.prevNextMode = 0;
                        break;
                    }
                }

                SharedPreferences preferences = Prefs.getState(context).preferences;
                StationRepository repository = StationRepository.getInstance(context);
                int activeId = preferences.getInt("activeStationId", 0);
                // If the stored id resolves to stationId 0, both currentStation and the equalizer
                // preset are left untouched.
                Station2 station = repository.getStation(context, activeId);
                if (station.stationId != 0) {
                    StationPlayer.currentStation = station;
                    EqualizerSettings.getInstance(context).setDefaultPreset(activeId);
                }

                // ids are stored comma-separated; malformed or zero entries are skipped
                String[] ids = preferences.getString("recentStations", "").split(",");
                StationPlayer.recentStations.clear();
                // savePreferences writes a leading comma, so ",5,8" splits into "", "5" and "8".
                // The empty piece fails parseInt and is dropped.
                for (String id : ids) {
                    try {
                        int stationId = Integer.parseInt(id);
                        if (stationId != 0) {
                            StationPlayer.recentStations.add(Integer.valueOf(stationId));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                ids = preferences.getString("nextStations", "").split(",");
                StationPlayer.nextStations.clear();
                for (String id : ids) {
                    try {
                        int stationId = Integer.parseInt(id);
                        if (stationId != 0) {
                            // java.util.Stack iterates from bottom to top and savePreferences
                            // writes in that order, so pushing in read order restores the same
                            // top.
                            StationPlayer.nextStations.push(stationId);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                ids = preferences.getString("currentStations", "").split(",");
                StationPlayer.currentStations.clear();
                for (String id : ids) {
                    try {
                        int stationId = Integer.parseInt(id);
                        if (stationId != 0) {
                            StationPlayer.currentStations.add(Integer.valueOf(stationId));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                StationPlayer.prefsLoaded = true;
            }

        }
    }

    /**
     * Sends a load request for the stream to the Cast media client, with autoplay on and a rate of
     * 1.0. LoadResultCallback receives the outcome for stationID.
     */
    public static void loadMedia(Context context, MediaClient session, CastMetadata metadata, int stationID, String streamUrl, boolean loop, boolean local) {
        // loop marks an HLS playlist, and local picks the ts_aac codec for it. Plain streams are
        // sent as audio/mpeg with no codec.
        String contentType = loop ? "application/vnd.apple.mpegurl" : "audio/mpeg";
        String codec = loop ? (local ? "ts_aac" : "aac") : null;

        MediaInfo mediaInfo = new MediaInfo(streamUrl, 2, contentType, metadata, -1L, null, null, null, null, null, null, null, -1L, null, null, codec, null);
        Boolean autoplay = Boolean.TRUE;
        if (Double.compare(1.0, 2.0) > 0 || Double.compare(1.0, 0.5) < 0) {
            throw new IllegalArgumentException("playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX");
        }
        MediaLoadRequestData request = new MediaLoadRequestData(mediaInfo, null, autoplay, -1L, 1.0, null, null, null, null, null, null, 0L);
        // Preconditions.checkMainThread throws IllegalStateException when called off the main
        // thread.
        Preconditions.checkMainThread("Must be called from the main thread.");
        BasePendingResult result;
        // A client that is not ready gets its result from createNotReadyResult instead of a
        // submitted task; in both cases the callback is attached.
        if (!session.isReady()) {
            result = MediaClient.createNotReadyResult();
        } else {
            LoadTask task = new LoadTask(session, request, 1);
            MediaClient.submit(task);
            result = task;
        }
        result.setResultCallback(new LoadResultCallback(context, session, stationID));

    }

    /**
     * Removes the first occurrence of stationID, then saves and notifies list listeners. When the
     * id is absent, nothing is saved or notified.
     */
    public static void removeRecentStation(Context context, int stationID) {
        StationPlayer.loadPreferences(context);
        int index = 0;
        while (index < StationPlayer.recentStations.size()) {
            if (((Integer) StationPlayer.recentStations.get(index)).equals(stationID)) {
                StationPlayer.recentStations.remove(index);
                StationPlayer.savePreferences(context, true, false, false);
                ArrayList listeners = StationPlayer.stationListListeners;
                int count = listeners.size();
                // index is reused as the listener counter, because the method returns right after.
                index = 0;
                while (index < count) {
                    ((StationListListener) listeners.get(index)).onStationListChanged();
                    ++index;
                }

                return;
            }

            ++index;
        }

    }

    /**
     * Each flag writes one list as comma-prefixed ids; for example, [5, 8] becomes ",5,8". The
     * active station id is always written, 0 when there is none, and apply() commits
     * asynchronously.
     */
    public static void savePreferences(Context context, boolean saveRecent, boolean saveNext, boolean saveCurrent) {
        SharedPreferences.Editor editor = Prefs.getState(context).preferences.edit();
        StringBuilder stringBuilder = new StringBuilder();
        if (saveRecent) {
            Iterator recentIterator = StationPlayer.recentStations.iterator();
            while (recentIterator.hasNext()) {
                int stationId = (Integer) recentIterator.next();
                stringBuilder.append(",");
                stringBuilder.append(stationId);
            }

            editor.putString("recentStations", stringBuilder.toString());
            // Cleared so the next list starts from an empty builder.
            stringBuilder.setLength(0);
        }

        if (saveNext) {
            Iterator nextIterator = StationPlayer.nextStations.iterator();
            while (nextIterator.hasNext()) {
                int stationId = (Integer) nextIterator.next();
                stringBuilder.append(",");
                stringBuilder.append(stationId);
            }

            editor.putString("nextStations", stringBuilder.toString());
            stringBuilder.setLength(0);
        }

        if (saveCurrent) {
            Iterator currentIterator = StationPlayer.currentStations.iterator();
            while (currentIterator.hasNext()) {
                int stationId = (Integer) currentIterator.next();
                stringBuilder.append(",");
                stringBuilder.append(stationId);
            }

            editor.putString("currentStations", stringBuilder.toString());
        }

        Station2 currentStation = StationPlayer.currentStation;
        String key = "activeStationId";
        int activeId;
        if (currentStation != null) {
            activeId = currentStation.stationId;
        } else {
            activeId = 0;
        }

        editor.putInt(key, activeId);
        editor.apply();
    }

    /**
     * Switches to station, optionally replacing the queue and current list from
     * currentStationsNew. It moves the previous station into recents, then saves and notifies both
     * listener lists.
     */
    public static void playStation(Context context, Station2 station, ArrayList currentStationsNew, int source, boolean menuState, boolean setTime) {
        boolean listChanged = true;
        loadPreferences(context);
        // A null list keeps the existing queue and current list and skips saving them.
        if (currentStationsNew != null) {
            StationPlayer.nextStations.clear();
            // indexOf uses Station2.equals; a station that is not in the list leaves the queue
            // empty.
            int stationIdx = currentStationsNew.indexOf(station);
            if (stationIdx >= 0) {
                // queue the rest of the list so that the entry after the station ends up on top
                int position = stationIdx - 1;
                while (position >= 0) {
                    StationPlayer.nextStations.push((((Station2) currentStationsNew.get(position)).stationId));
                    --position;
                }

                // Example: for [A, B, C, D] playing C, B and A are pushed and then D, so the queue
                // yields D, A and then B, wrapping past the end.
                position = currentStationsNew.size() - 1;
                while (position > stationIdx) {
                    StationPlayer.nextStations.push((((Station2) currentStationsNew.get(position)).stationId));
                    --position;
                }

            }

            StationPlayer.currentStations.clear();
            Iterator currentIteratorNew = currentStationsNew.iterator();
            while (currentIteratorNew.hasNext()) {
                Station2 listed = (Station2) currentIteratorNew.next();

                StationPlayer.currentStations.add(Integer.valueOf(listed.stationId));
            }
        } else {
            listChanged = false;
        }

        if (StationPlayer.currentStation != null) {
            if (StationPlayer.currentStation.stationId != 0) {
                // Replaying the same station leaves recents alone. Otherwise the old id is removed
                // first and then put at the front, so it appears only once.
                if (!StationPlayer.currentStation.equals(station)) {
                    StationPlayer.recentStations.remove(Integer.valueOf(StationPlayer.currentStation.stationId));
                    StationPlayer.recentStations.add(0, Integer.valueOf(StationPlayer.currentStation.stationId));
                }
            }
        }

        // setCurrentStation removes the new station's id from recents, and it runs before the trim
        // so that removal is counted before the oldest entry is dropped.
        StationPlayer.setCurrentStation(source, context, station, menuState);
        if (StationPlayer.recentStations.size() > 30) {
            StationPlayer.recentStations.remove(StationPlayer.recentStations.size() - 1);
        }

        // Recents are always saved; the queue and the current list are saved only when a new list
        // was given.
        StationPlayer.savePreferences(context, true, listChanged, listChanged);
        Iterator playbackIterator = StationPlayer.playbackListeners.iterator();
        while (playbackIterator.hasNext()) {
            ((PlaybackListener) playbackIterator.next()).onStationChanged(station, source);
        }

        Iterator listIterator = StationPlayer.stationListListeners.iterator();
        while (listIterator.hasNext()) {
            ((StationListListener) listIterator.next()).onStationListChanged();
        }

        if (setTime) {
            AdTimer.tickActivities(1, true);
        }

    }

    /**
     * Makes station current without touching the queue and updates the equalizer preset. When
     * casting with menuState set, it stops casting for source 0 or casts the station otherwise.
     * Widgets are refreshed in every case.
     */
    public static void setCurrentStation(int source, Context context, Station2 station, boolean menuState) {
        Station2 previous = StationPlayer.currentStation;
        // The old station's description is dropped unless the same station is set again with
        // source 1.
        if (previous != null && (source != 1 || !previous.equals(station))) {
            previous.description = null;
        }

        StationPlayer.currentStation = station;
        // A null station resets the source to 0.
        StationPlayer.currentSource = station == null ? 0 : source;
        EqualizerSettings.getInstance(context).setDefaultPreset((station != null ? Integer.valueOf(station.stationId) : null));
        if (station != null) {
            int index = 0;
            while (index < StationPlayer.recentStations.size()) {
                if (((Integer) StationPlayer.recentStations.get(index)).equals(station.stationId)) {
                    StationPlayer.recentStations.remove(index);
                    break;
                }

                ++index;
            }

        }

        if (StationPlayer.isCasting()) {
            if (menuState) {
                if (source == 0) {
                    StationPlayer.stopCasting();
                } else {
                    StationPlayer.castStation(context, station);
                }

                AdTimer.tickActivities(source == 0 ? 1 : 2, true);
            }

        }

        WidgetUpdater.updateWidgets(context);
    }

    /**
     * Takes a level on the active target's scale; for a Cast session, 7 becomes 7 / 20.0 = 0.35.
     * Failures while setting are ignored.
     */
    public static void setVolume(Context context, int volume) {
        if (isCasting()) {
            if (remoteRoute != null) {
                remoteRoute.setPlayerVolume(volume);
            } else {
                CastSessionSource castSession = getCastSession();
                if (castSession != null) {
                    double level = volume / 20.0;
                    try {
                        castSession.setVolume(level);
                    } catch (IOException ignored) {

                    }
                }
            }
        } else {
            AudioManager audioManager = ((AudioManager) context.getSystemService("audio"));
            audioManager.setStreamVolume(3, volume, 0);
        }
    }

    /**
     * Starts station on the current cast target. A remote route gets a PLAY intent; otherwise the
     * Cast session gets a load with title, id and image metadata. A null station, or a missing
     * session or client, makes it return without doing anything.
     */
    public static void castStation(Context context, Station2 station) {
        if (remoteRoute != null && station != null) {
            Intent intent;
            // Mode 0 sends only the id. Other modes add name, stream and website for negative ids,
            // or the rank as streamId for the rest.
            switch (remoteRoute.mode) {
                case 0: {
                    intent = new Intent("android.media.intent.action.PLAY");
                    intent.putExtra("stationId", station.stationId);
                    remoteRoute.player.sendCommand(intent);
                    break;
                }

                default: {
                    intent = new Intent("android.media.intent.action.PLAY");
                    intent.putExtra("stationId", station.stationId);
                    if (station.stationId < 0) {
                        intent.putExtra("stationName", station.name);
                        intent.putExtra("stationStream", station.getSelectedStreamName());
                        intent.putExtra("stationWebsite", station.website);
                    } else {
                        intent.putExtra("streamId", station.getRank());
                    }

                    remoteRoute.player.sendCommand(intent);
                    break;
                }

            }
            return;
        }

        CastSessionSource castSource = getCastSession();
        if (castSource == null) {
            return;
        }

        if (station == null) {
            return;
        }

        MediaClient session = castSource.getMediaClient();
        if (session == null) {
            return;
        }

        String stationStream = station.getSelectedStreamName();
        // Streams starting with mms are refused with a toast, and casting is stopped.
        if (stationStream.startsWith("mms")) {
            Toast.makeText(context, R.string.mms_unsupported, 1).show();
            StationPlayer.stopCasting();
            return;
        }

        CastMetadata metadata = new CastMetadata(3);
        int stationId = station.stationId;
        CastMetadata.checkKeyType(2, "Id");
        metadata.bundle.putInt("Id", stationId);
        String name = station.name;
        CastMetadata.checkKeyType(1, "com.google.android.gms.cast.metadata.TITLE");
        metadata.bundle.putString("com.google.android.gms.cast.metadata.TITLE", name);
        stationId = station.stationId;
        if (stationId > 0) {
            metadata.images
                    .add(new RemoteImage(Uri.parse("http://www.station-images.example/StatImage/" + stationId + ".png"), 0, 0));
        } else {
            // stations without a hosted image are served from a local socket
            String imageName = TextJoiner.concatWithInt(stationId, "si", ".png");
            try {
                // Any previous image server socket is closed first, so at most one is open.
                if (streamServer != null) {
                    try {
                        ((ServerSocket) streamServer.socketOrContext).close();
                    } catch (IOException ignored) {
                    }
                    streamServer = null;
                }
                // If creating the holder throws IOException, no image is added and streamServer
                // stays null.
                ComponentHolder holder = new ComponentHolder(station.getCachedBitmap(context), imageName);
                metadata.images.add(new RemoteImage(Uri.parse((String) holder.target), 0, 0));
                streamServer = holder;
            } catch (IOException ignored) {
            }
        }

        // Reset for the new cast; stopCasting sets it again.
        StationPlayer.stopRequested = false;
        // Playlists go through a PlaylistTask on the cph thread, replacing any task still pending.
        // Other streams load directly as non-looping, non-local media.
        if (stationStream.contains(".m3u8")) {
            if (cacheHandler == null) {
                cacheThread = new HandlerThread("cph");
                cacheThread.start();
                cacheHandler = new Handler(cacheThread.getLooper());
            }

            cacheHandler.removeCallbacksAndMessages(null);
            cacheHandler.post(new PlaylistTask(stationStream, context, session, metadata, station, 2));
        } else {
            loadMedia(context, session, metadata, station.stationId, stationStream, false, false);
        }

        // The status handler thread is created on first use, and again after stopCasting has
        // cleared it.
        if (castMessenger == null) {
            castCallbackThread = new HandlerThread("gcnpt");
            castCallbackThread.start();
            castMessenger = new PlaybackStateHandler(context.getApplicationContext(), castCallbackThread);
        }

        PlaybackStateHandler handler = castMessenger;
        // Removing first keeps at most one message 0 pending in the queue.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Sends STOP to the remote route, or a stop task to the Cast client. It then tears down the
     * cast helpers so the next castStation recreates them.
     */
    public static void stopCasting() {
        if (remoteRoute != null) {
            Intent intent;
            switch (remoteRoute.mode) {
                case 0: {
                    intent = new Intent("android.media.intent.action.STOP");
                    remoteRoute.player.sendCommand(intent);
                    break;
                }

                default: {
                    intent = new Intent("android.media.intent.action.STOP");
                    remoteRoute.player.sendCommand(intent);
                    break;
                }
            }

            // With a remote route the method returns here, so the session helpers below are left
            // as they are.
            return;
        }

        CastSessionSource session = StationPlayer.getCastSession();
        if (session == null) {
            return;
        }

        MediaClient cast = session.getMediaClient();
        if (cast != null) {
            Preconditions.checkMainThread("Must be called from the main thread.");
            if (!cast.isReady()) {
                // A client that is not ready gets no stop task, but the teardown below still runs.
                MediaClient.createNotReadyResult();
            } else {
                SessionTask task = new SessionTask(cast, 4);
                MediaClient.submit(task);
            }
        }

        StationPlayer.stopRequested = true;
        if (cacheHandler != null) {
            cacheHandler.removeCallbacksAndMessages(null);
        }

        if (castMessenger != null) {
            castMessenger.removeMessages(0);
            // Cleared together with its thread, which is quit below, so castStation builds a fresh
            // pair.
            castMessenger = null;
        }

        if (castCallbackThread != null) {
            castCallbackThread.quit();
            castCallbackThread = null;
        }

        if (streamServer != null) {
            try {
                ((ServerSocket) streamServer.socketOrContext).close();
            } catch (IOException e) {
            }
            streamServer = null;
        }
    }

    /**
     * Forwards the changed station to playback listeners, then posts the text of an unflagged
     * description with the station id to the collection repository's worker handler, and finally
     * refreshes widgets.
     */
    public static void onStationUpdated(Context context, Station2 station) {
        Label description;
        String name;
        for (Object listener : StationPlayer.playbackListeners) {
            ((PlaybackListener) listener).onStationUpdated(station);
        }

        description = station.description;
        if (description != null && !description.flagged) {
            CollectionRepository collRepo;
            collRepo = CollectionRepository.getInstance(context);
            name = description.getText();
            collRepo.workerHandler.post(new StateRunnable(collRepo, name, station.stationId, 4));
        }

        WidgetUpdater.updateWidgets(context);
    }
}
