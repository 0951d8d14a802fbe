/*
 * Serves a browse tree of radio stations to media browser clients and keeps a media session in
 * step with the station player. onCreate registers the service with StationPlayer,
 * StationRepository and DownloadManager, creates the session, and publishes its token; onDestroy
 * undoes each step. onLoadChildren maps a media id to repository data: five fixed root categories,
 * then genre, country, location, network and group ids encoded by prefix. Player callbacks rewrite
 * the session's metadata and playback state. Messages go to a connected service through
 * MediaSessionHolder.
 */
package com.solnera.vradio;

import app.ui.MediaSessionCallback;

import media.MediaSessionHolder;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.t_2;
import android.support.v4.media.session.z_2;
import android.util.LruCache;

import com.google.android.gms.internal.play_billing.w1_2;

import sessiontasks.SwitchTask;

import app.playback.listener.ItemChangeListener;
import listeners.QueueListener;
import listener.PlaybackListener;
import app.playback.listener.ImageDownloadListener;

import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.DownloadManager;

import app.ui.DispatchHandler;

import java.util.ArrayList;
import java.util.Collections;

import app.model.Station2;
import app.model.SortKeys;
import app.model.SortableEntry;
import app.model.Flag;
import app.model.ItemGroup;
import app.model.Placeholder;
import app.model.Listable;
import app.model.Location;
import app.model.BandItem;

import browsertasks.SwitchRunnable;

import androidx.media.MediaBrowserServiceCompat;

import connection.HolderConnection;

import app.media.effects.BitmapLruCache;
import app.media.effects.KeyPair;
import app.media.effects.StringUtils;

public final class AutoBrowserService extends MediaBrowserServiceCompat implements ImageDownloadListener, ItemChangeListener, PlaybackListener, QueueListener {

    /**
     * Caps how many entries buildMediaItems returns for one list.
     */
    private static final int MEDIA_ITEMS_LIMIT = 1000;
    /**
     * Only the first 150 entries of a network list or a station list get an icon; later entries
     * are sent without a bitmap, so one request loads at most 150 images.
     */
    private static final int IMAGES_LIMIT = 150;

    /**
     * Passed as the string argument when onCreate constructs the session.
     */
    private static final String NAME = "ab";

    /**
     * Built with a Messenger around a DispatchHandler for this service. onCreate connects it;
     * startPlayback, onCreate and onItemsUpdated send it messages; onDestroy unbinds its
     * connection.
     */
    public final MediaSessionHolder notificationHelper;

    /**
     * Is null when media session destroyed.
     */
    public z_2 mediaSession = null;

    /**
     * Attached to the session in onCreate, only after the first state has been published.
     */
    public final MediaSessionCallback sessionCallback;


    public AutoBrowserService() {
        this.notificationHelper = new MediaSessionHolder(new Messenger(new DispatchHandler(this)), 2);
        this.sessionCallback = new MediaSessionCallback(this, 0);
    }

    /**
     * Operation 0 stops through the holder. Any other operation notifies the holder of the
     * station, unless casting is active. In every case StationPlayer.playStation then runs with
     * the same station, list, operation and play option.
     */
    public static void startPlayback(AutoBrowserService service, Station2 station, ArrayList list, int operation,
            boolean playOption, boolean launchOption, int launchMode) {
        if (operation == 0) {
            service.notificationHelper.stop(service);
        } else if (!StationPlayer.isCasting()) {
            MediaSessionHolder.notifyStation(launchMode, service, station, launchOption);
        }
        StationPlayer.playStation(service, station, list, operation, true, playOption);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The first time this service joins DownloadManager.listeners while no instance exists,
        // DownloadManager.shutdown() is called and a new instance created. onDestroy leaves each
        // of these lists again.
        StationPlayer.playbackListeners.add(this);
        StationRepository.importQueue.add(this);
        DownloadManager.addListener(this);
        ArrayList imageLoaders = DownloadManager.listeners;
        if (!imageLoaders.contains(this)) {
            imageLoaders.add(this);
            if (DownloadManager.instance == null) {
                DownloadManager.shutdown();
                DownloadManager.instance = new DownloadManager();
            }
        }

        // The session must exist before onStationChanged, which writes metadata and playback state
        // into it. The first state is therefore set before the callback is attached.
        mediaSession = new z_2(this, NAME, null, null);
        StationPlayer.loadPreferences(this);
        Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this);
        onStationChanged(currentStation, StationPlayer.currentSource);
        mediaSession.t(sessionCallback, null);

        // The token comes from the session's implementation and may be set only once per service:
        // a null token or a second assignment throws. It then reaches the browser implementation
        // through a SwitchTask posted to or run on the service's handler.
        t_2 sessionImpl = (t_2) mediaSession.o;
        MediaSessionCompat$Token token = sessionImpl.c;
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        }
        if (sessionToken != null) {
            throw new IllegalStateException("The session token has already been set");
        }
        sessionToken = token;
        MediaBrowserServiceImplApi21 ops = this.impl;
        MediaSessionCompat$Token token2 = sessionToken;
        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) ops.owner;
        SwitchTask task = new SwitchTask(ops, token2, 9);
        service.handler.postOrRun(task);

        // Message 1 is sent only when not casting; the holder connects in either case.
        if (!StationPlayer.isCasting()) {
            notificationHelper.send(this, Message.obtain(null, 1));
        }
        notificationHelper.connect(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(App.applyLanguage(base));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        App.applyLanguage(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // DownloadManager is shut down only when isIdle returns true after this service's removal.
        StationPlayer.playbackListeners.remove(this);
        StationRepository.importQueue.remove(this);
        DownloadManager.removeListener(this);
        DownloadManager.listeners.remove(this);
        if (DownloadManager.isIdle()) {
            DownloadManager.shutdown();
        }

        // Unbinds only if a connection exists, then clears it, so a later call finds null and does
        // not unbind again.
        MediaSessionHolder holder = notificationHelper;
        HolderConnection connection = (HolderConnection) holder.connection;
        if (connection != null) {
            unbindService(connection);
        }
        holder.connection = null;

        // q() is called only when a session is still held, then the reference is dropped.
        z_2 session = this.mediaSession;
        if (session != null) {
            session.q();
            this.mediaSession = null;
        }
    }

    @Override
    public final void unbindService(ServiceConnection connection) {
        // unbindService throws IllegalArgumentException for a connection that is not registered.
        // That exception and IllegalStateException are swallowed so onDestroy can finish.
        try {
            super.unbindService(connection);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    /** Every client browses from "rootId". */
    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("rootId", null);
    }

    @Override
    public final void onLoadChildren(final String parentId, Result result) {

        // detach() comes first and sendResult at the end delivers the list; every branch sets
        // mediaItemArrayList before leaving the switch.
        result.detach();

        ArrayList<MediaBrowserCompat$MediaItem> mediaItemArrayList;

        // Exact ids name the five root categories. Otherwise prefixes mark the node: "t" top
        // genre, "g" genre, "c" country, "l" location, "n" network and "s" station. Group ids are
        // a parent id, "/" and the group title. Ids that no earlier check claims are passed whole
        // to getListForKey.
        switch (parentId) {
            case "rootId": {
                String title = getString(R.string.menu_favorites);
                MediaDescriptionCompat description = new MediaDescriptionCompat(
                        "cFavorites", title, null, null, null,
                        null, null, null);
                // The root always holds the same five browsable categories in this order:
                // favorites, recent, genres, networks, countries.
                mediaItemArrayList = new ArrayList<>(4);
                mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                title = getString(R.string.menu_recent);
                description = new MediaDescriptionCompat(
                        "cRecent", title, null, null, null,
                        null, null, null);
                mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                title = getString(R.string.menu_genres);
                description = new MediaDescriptionCompat(
                        "cGenres", title, null, null, null,
                        null, null, null);
                mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                title = getString(R.string.menu_networks);
                description = new MediaDescriptionCompat(
                        "cNetworks", title, null, null, null,
                        null, null, null);
                mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                title = getString(R.string.menu_countries);
                description = new MediaDescriptionCompat(
                        "cCountries", title, null, null, null,
                        null, null, null);
                mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                break;
            }
            case "cGenres": {
                ArrayList<SortableEntry> genresList = StationRepository.getInstance(this).getCategories();
                // Sorting happens before items are built, so clients receive categories in
                // sortKey2 order.
                Collections.sort(genresList, SortKeys.sortKey2);
                mediaItemArrayList = new ArrayList<>(genresList.size());
                for (SortableEntry genre : genresList) {
                    String topGenre = genre.title;
                    // Genre ids are "t" plus the category id, for example id 4 gives "t4"; the
                    // "t" branch parses this back.
                    String uriString = "t" + ((int) genre.id);
                    MediaDescriptionCompat description = new MediaDescriptionCompat(
                            uriString, topGenre, null, null, null,
                            null, null, null);
                    mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                            MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                }
                break;
            }
            case "cRecent":
                ArrayList<Listable> stationList = StationPlayer.buildStationMenu(this);
                mediaItemArrayList = buildMediaItems(stationList, parentId);
                break;
            case "cNetworks": {
                ArrayList<BandItem> bandItemsList = StationRepository.getInstance(this).getAllNetworks();
                Collections.sort(bandItemsList, SortKeys.sortKey14);
                mediaItemArrayList = new ArrayList<>(bandItemsList.size());
                // i counts entries so that only the first IMAGES_LIMIT get an icon; with 200
                // networks, 150 carry a bitmap and 50 carry none.
                int i = 0;
                for (BandItem bandItem : bandItemsList) {
                    boolean isFirstImage = i < IMAGES_LIMIT;
                    String str = bandItem.title;

                    Bitmap icon;
                    if (isFirstImage) {
                        LruCache imageCache = BandItem.imageCache;
                        // The lookup and the fallback load run under the cache's lock. The key
                        // pairs the id with its variant, so an entry stored under another variant
                        // is not returned.
                        synchronized (imageCache) {
                            icon = (Bitmap) imageCache.get(new KeyPair(bandItem.id, bandItem.variant));
                            if (icon == null) {
                                icon = bandItem.loadImage(this);
                            }
                        }
                    } else {
                        icon = null;
                    }

                    // No branch below handles "n" ids, so they reach the final getListForKey call.
                    String bandUri = "n" + bandItem.id;
                    MediaDescriptionCompat description = new MediaDescriptionCompat(
                            bandUri, str, null, null, icon,
                            null, null, null);
                    mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                            MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                    i++;
                }
                break;
            }
            case "cCountries": {
                ArrayList<Flag> countriesList = StationRepository.getInstance(this).getCountries();

                Collections.sort(countriesList, SortKeys.sortKey3);
                mediaItemArrayList = new ArrayList<>(countriesList.size());
                for (Flag country : countriesList) {
                    String name = country.title;

                    // Every country gets a flag icon; this list has no IMAGES_LIMIT cap.
                    Bitmap icon = Flag.loadBitmap(this, country.id, country.variant);

                    String flagUri = "c" + ((int) country.id);
                    MediaDescriptionCompat description = new MediaDescriptionCompat(
                            flagUri, name, null, null, icon,
                            null, null, null);
                    mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                            MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                }
                break;
            }
            default:
                // This check must come before the generic "c" branch, because favorites ids and
                // their sub-paths also start with "c".
                if (parentId.startsWith("cFavorites")) {
                    ArrayList<? extends Listable> favList = StationRepository.getInstance(this).getListForKey(this, parentId);
                    mediaItemArrayList = buildMediaItems(favList, parentId);
                    break;
                }

                // "cRecent/" ids are group paths under recent stations, so they skip this branch
                // and reach getListForKey. Every "c" is removed before parsing, so "c250" gives
                // country 250.
                if (parentId.startsWith("c") && !parentId.startsWith("cRecent/")) {
                    short countryId = Short.parseShort(parentId.replace("c", ""));
                    Flag country = StationRepository.getInstance(this).getCountry(countryId);
                    ArrayList<Location> locationsList = StationRepository.getInstance(this).getLocationsForCountry(country.sortOrder, this, countryId);
                    // A country with exactly one location skips the location level and lists
                    // stations under the key that w1_2.d builds from the id and "lc"; those items
                    // use that key as their parent id.
                    if (locationsList.size() == 1) {
                        String uriString = w1_2.d(countryId, "lc");
                        ArrayList<? extends Listable> locList = StationRepository.getInstance(this).getListForKey(this, uriString);
                        mediaItemArrayList = buildMediaItems(locList, uriString);
                        break;
                    }
                    Collections.sort(locationsList, SortKeys.sortKey14);
                    mediaItemArrayList = new ArrayList<>(locationsList.size());
                    // For country 250, a location with id 0 becomes "lc250" and one with id 17
                    // becomes "l17".
                    for (Location location : locationsList) {
                        // A location without its own code falls back to the country key
                        String uriString = "l" + (location.id == 0
                                ? "c" + ((int) country.id)
                                : String.valueOf(location.id));
                        String title = location.title;
                        MediaDescriptionCompat description = new MediaDescriptionCompat(
                                uriString, title, null, null, null,
                                null, null, null);
                        mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                                MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                    }
                    break;
                }
                if (parentId.startsWith("t")) {
                    // Subgenres whose maxValue (category) equals the parsed top genre code belong to it. A
                    // single match is opened directly as its "g" station list.
                    int topGenreCode = Short.parseShort(parentId.replace("t", ""));
                    ArrayList<Placeholder> genresList = StationRepository.getInstance(this).getAllGenres();
                    // "t4" parses to 4, and each Placeholder from getAllGenres whose maxValue is 4
                    // is kept.
                    ArrayList<Placeholder> subgenresList = new ArrayList<>(genresList.size());
                    for (Placeholder genre : genresList) {
                        if (genre.maxValue == topGenreCode) {
                            subgenresList.add(genre);
                        }
                    }
                    if (subgenresList.size() == 1) {
                        String uriString = "g" + ((int) subgenresList.get(0).id);
                        ArrayList<? extends Listable> stations = StationRepository.getInstance(this).getListForKey(this, uriString);
                        mediaItemArrayList = buildMediaItems(stations, uriString);
                        break;
                    }
                    // With no match or with several, the matches are sorted and listed as
                    // browsable "g" items; no match gives an empty list.
                    Collections.sort(subgenresList, SortKeys.sortKey4);
                    mediaItemArrayList = new ArrayList<>(subgenresList.size());
                    for (Placeholder earth : subgenresList) {
                        String realGenre = earth.title;
                        String uriString = "g" + ((int) earth.id);
                        MediaDescriptionCompat description = new MediaDescriptionCompat(
                                uriString, realGenre, null, null, null,
                                null, null, null);
                        mediaItemArrayList.add(new MediaBrowserCompat$MediaItem(description,
                                MediaBrowserCompat$MediaItem.FLAG_BROWSABLE));
                    }
                    break;
                }
                // Every remaining id, such as a "g", "l" or "n" id or a group path, is listed
                // through getListForKey.
                ArrayList<? extends Listable> stationList2 = StationRepository.getInstance(this).getListForKey(this, parentId);
                mediaItemArrayList = buildMediaItems(stationList2, parentId);
                break;
        }
        result.sendResult(mediaItemArrayList);
    }

    /**
     * Turns a repository list into browse items. Stations become playable items with id "s" plus
     * the station id; every other element is cast to ItemGroup and becomes a browsable child of
     * parentId. Each item's extras carry parentId under "parentId".
     */
    public final ArrayList<MediaBrowserCompat$MediaItem> buildMediaItems(ArrayList<? extends Listable> sourceList, String parentId) {
        ArrayList<MediaBrowserCompat$MediaItem> targetList = new ArrayList<>(sourceList.size());
        // For 1200 entries l is 1000; the list's initial capacity still uses the full source size.
        int l = Math.min(MEDIA_ITEMS_LIMIT, sourceList.size());
        for (int i = 0; i < l; i++) {
            Listable str = sourceList.get(i);
            boolean isFirstImage = i < IMAGES_LIMIT;
            Bundle extras = new Bundle();
            extras.putString("parentId", parentId);
            MediaBrowserCompat$MediaItem mediaItem;
            if (str instanceof Station2) {
                Station2 station = (Station2) str;
                String stationName = station.name;

                Bitmap icon;
                if (isFirstImage) {
                    BitmapLruCache imageCache = Station2.imageCache;
                    synchronized (imageCache) {
                        icon = (Bitmap) imageCache.get(new KeyPair(station.stationId, station.imageVersion));
                        if (icon == null) {
                            icon = station.loadImage(this);
                        }
                    }
                } else {
                    icon = null;
                }

                String str2 = "s" + station.stationId;
                MediaDescriptionCompat description = new MediaDescriptionCompat(
                        str2, stationName, null, null, icon,
                        null, extras, null);
                mediaItem = new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_PLAYABLE);
            } else {
                ItemGroup dirto = (ItemGroup) str;
                String groupName = dirto.title;
                // Slashes in a title are doubled so a single "/" stays the separator: parent
                // "cFavorites" and title "Rock/Pop" give "cFavorites/Rock//Pop".
                String uriString = parentId + "/" + dirto.title.replace("/", "//");
                MediaDescriptionCompat description = new MediaDescriptionCompat(
                        uriString, groupName, null, null, null,
                        null, extras, null);
                mediaItem = new MediaBrowserCompat$MediaItem(description,
                        MediaBrowserCompat$MediaItem.FLAG_BROWSABLE);
            }
            targetList.add(mediaItem);
        }
        return targetList;
    }

    /**
     * Publishes metadata and a full playback state. Operation 0 maps to STATE_STOPPED and any
     * other value to STATE_PLAYING, with position 0, speed 1 and the update time taken from
     * elapsedRealtime.
     */
    @Override
    public final void onStationChanged(Station2 station, int operation) {
        updateMetadata(station, operation);

        Context context = this;
        StationRepository stationRepository = StationRepository.getInstance(context);
        boolean isFavorite = stationRepository.isFavorite(station, null);
        boolean isAiring = StationPlayer.isSleepTimerSet();
        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        int state = operation == 0 ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_PLAYING;
        long currentTime = SystemClock.elapsedRealtime();

        {
            // For a favorite station the action shows the remove label and the to-favorite icon;
            // otherwise it shows the add label and the favorite icon.
            String favoriteStr = getString(isFavorite ? R.string.menu_remove : R.string.button_add);
            int iconCode = isFavorite ? R.drawable.ic_to_favorite_24dp : R.drawable.ic_favorite_24dp;
            PlaybackStateCompat.CustomAction customAction =
                    new PlaybackStateCompat.CustomAction("action_favorite", favoriteStr, iconCode, null);
            customActions.add(customAction);
        }

        {
            // The second action, id "action_record", takes its label and icon from whether a sleep
            // timer is set.
            String airingStr = getString(isAiring ? R.string.delete_button_title : R.string.menu_sleep);
            int iconCode = isAiring ? R.drawable.ic_alarm_on_24dp : R.drawable.ic_alarm_add_24dp;
            PlaybackStateCompat.CustomAction customAction =
                    new PlaybackStateCompat.CustomAction("action_record", airingStr, iconCode, null);
            customActions.add(customAction);
        }

        // 53: stop, play, skip to previous and skip to next
        PlaybackStateCompat stateBuilder = new PlaybackStateCompat(state,
                0L, 0L, 1F,
                53L,
                0, null, currentTime, customActions, -1L, null);

        mediaSession.v(stateBuilder);
    }

    /**
     * The transport callbacks below are left empty; only station, mute, recording and item changes
     * update the session.
     */
    @Override
    public final void onPlay() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onSkipToNext() {
    }

    @Override
    public final void onSkipToPrevious() {
    }

    @Override
    public final void onDestroyed() {
    }

    @Override
    public final void onMuteChanged() {
        // Rebuilds the whole playback state, not only metadata, so the custom action labels follow
        // the change.
        StationPlayer.loadPreferences(this);
        Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this);
        onStationChanged(currentStation, StationPlayer.currentSource);
    }

    @Override
    public final void onStationUpdated(Station2 station) {
        // Only metadata is refreshed; the playback state and custom actions keep their last
        // values.
        StationPlayer.loadPreferences(this);
        updateMetadata(station, StationPlayer.currentSource);
    }

    @Override
    public final void onRecordingChanged() {
        // Same full rebuild as onMuteChanged, so the action built from the sleep timer shows the
        // current label.
        StationPlayer.loadPreferences(this);
        Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this);
        onStationChanged(currentStation, StationPlayer.currentSource);
    }

    @Override
    public final void updateItems(short[] numbers) {
        // Notifies the framework service directly that the "cCountries" children changed, then
        // posts a SwitchRunnable to the service's handler.
        MediaBrowserServiceImplApi21 baseOps = this.impl;

        baseOps.frameworkService.notifyChildrenChanged("cCountries");

        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) baseOps.owner;
        SwitchRunnable task = new SwitchRunnable(baseOps, 5);
        service.handler.post(task);
    }

    @Override
    public final void onItemsUpdated(int[] array) {
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        // Only the current station matters. When its id is in the array, message 7 with the
        // station and its cached bitmap goes to the holder, and the loop stops at the first match.
        if (station != null) {
            for (int stationId : array) {
                if (station.stationId == stationId) {
                    Bitmap image = station.getCachedBitmap(this);

                    MediaSessionHolder mediaSessionHolder = notificationHelper;
                    Message msg = Message.obtain(null, 7);
                    Bundle data = new Bundle();
                    data.putParcelable("station", station);
                    data.putParcelable("image", image);
                    msg.setData(data);
                    mediaSessionHolder.send(this, msg);
                    break;
                }
            }
        }
    }

    /**
     * With no station an empty metadata object replaces the previous one. Otherwise
     * StringUtils.buildMediaMetadata builds it, with true passed when operation is 0.
     */
    public final void updateMetadata(Station2 station, int operation) {
        z_2 session = this.mediaSession;
        MediaMetadataCompat metadata;
        if (station == null) {
            Bundle bundle = new Bundle();
            metadata = new MediaMetadataCompat(bundle);
        } else {
            metadata = StringUtils.buildMediaMetadata(this, station, operation == 0, 1000L);
        }
        session.u(metadata);
    }

}
