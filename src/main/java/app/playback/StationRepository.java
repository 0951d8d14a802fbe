/*
 * Serves the bundled station catalogue together with the user's favourites and own stations, all
 * through one lazily built instance. Catalogue stations are looked up by id through a cache, and
 * user stations (negative ids) are read from the preferences each time. Search ranks a name cache
 * that is filled once, then keeps only names holding every query word. Country, region, genre,
 * category and network lists are read from the database, with country and region names taken from
 * TName for the current language when a translation exists. The favourite and user-station trees
 * are changed in memory by the static helpers, which never store anything. Callers persist changes
 * with saveFavorites or saveUserStations, which can post a RefreshTask to the main thread.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.model.AudioInfo;
import app.model.BandItem;
import app.model.Flag;
import app.model.ItemGroup;
import app.model.Listable;
import app.model.Location;
import app.model.Placeholder;
import app.model.SortKeys;
import app.model.SortableEntry;
import app.model.Station;
import app.model.Station2;
import app.model.StreamList;
import app.model.TreeNode;
import app.media.effects.StringUtils;
import app.media.effects.Transliterator;
import app.prefs.Prefs;
import app.station.db.StationDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The station catalogue (the bundled database) with the user's favourites and own stations
 * (trees of station ids and named folders, kept in the preferences).
 */
public final class StationRepository {
    /**
     * Created once by getInstance, under the class lock.
     */
    private static StationRepository instance;
    public static final Object lock = new Object();
    public static final Object stationIdsLock = new Object();
    public static ArrayList stationIds;
    public static ArrayList cachedCategories;
    /**
     * Each listener is held at most once, compared by equals.
     */
    public static final ArrayList listeners = new ArrayList();
    public static final ArrayList importQueue = new ArrayList();
    public static final ArrayList pendingQueue = new ArrayList();
    public static final ArrayList retryQueue = new ArrayList();

    /**
     * Its rank maps are loaded in the constructor before any apply*Ranks call reads them.
     */
    public final StationDatabase database;
    /**
     * Catalogue stations by id, holding only ids the database found. Guarded by synchronizing on
     * the map itself.
     */
    public final HashMap stationCache = new HashMap();
    // every station's id with its transliterated name and rank, for the search
    public final ArrayList nameCache = new ArrayList();
    /**
     * Read and set only while nameCache is locked. It stays true after refreshStation removes an
     * entry.
     */
    private boolean namesLoaded;
    /**
     * Leaves are Integer station ids. Folders are TreeNodes whose tag is the folder name, and they
     * may nest.
     */
    public TreeNode favorites;
    /**
     * Same shape as favorites, with negative ids as leaves.
     */
    public TreeNode userStations;
    // two-letter language of localised names (TName.Language)
    public String language = Locale.getDefault().getLanguage();

    private StationRepository(Context context) {
        database = new StationDatabase(context);
        // The rank maps are loaded first, so every later query can apply ranks.
        database.loadRankMaps();
        SharedPreferences prefs = Prefs.get(context).prefs;
        // An absent key parses the empty string.
        favorites = TreeNode.parse(prefs.getString("favorites", ""), true);
        userStations = TreeNode.parse(prefs.getString("userStations", ""), true);
    }

    /**
     * Being synchronized makes concurrent first calls build a single instance. Only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static synchronized StationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StationRepository(context);
        }
        return instance;
    }

    public static void addListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Object listener) {
        listeners.remove(listener);
    }

    // ---- stations ----

    /**
     * Negative ids are the user's stations; an unknown id gives a station with id 0.
     */
    public final Station2 getStation(Context context, int stationId) {
        // User stations are not cached, so every call reads the preferences again.
        if (stationId < 0) {
            return Station2.loadFromPrefs(context, stationId);
        }
        synchronized (stationCache) {
            Station2 cached = (Station2) stationCache.get(stationId);
            if (cached != null) {
                return cached;
            }
        }
        // The database is read outside the lock. Concurrent misses for one id may each query, and
        // the later put replaces the earlier.
        ArrayList ids = new ArrayList(1);
        ids.add(stationId);
        ArrayList found = database.getStations(ids);
        if (found.isEmpty()) {
            // Not cached, so each lookup of an unknown id queries again.
            return new Station2();
        }
        Station2 station = (Station2) found.get(0);
        synchronized (stationCache) {
            stationCache.put(stationId, station);
        }
        return station;
    }

    /**
     * The stations of the given ids, in that order, skipping unknown ones.
     */
    public final ArrayList resolveStations(Context context, List ids) {
        // Every id goes through getStation, so negative ids resolve from the preferences. Each id
        // must be a Number, or the cast throws.
        ArrayList stations = new ArrayList(ids.size());
        for (Object id : ids) {
            Station2 station = getStation(context, ((Number) id).intValue());
            if (station.stationId != 0) {
                stations.add(station);
            }
        }
        return stations;
    }

    private static StreamList sorted(ArrayList stations, String title) {
        // Sorts the caller's list in place before wrapping it.
        Collections.sort(stations, SortKeys.sortKey11);
        return new StreamList(stations, title);
    }

    /**
     * Catalogue and user stations whose names hold every word of the text, best match first.
     */
    public final StreamList searchStations(Context context, String text) {
        // Null text is treated as an empty query.
        String query = text == null ? "" : text.trim();
        ArrayList matches;
        synchronized (nameCache) {
            loadNames(context);
            // The ranked result is copied while the lock is held, so later changes to nameCache
            // cannot disturb the loop below.
            matches = new ArrayList(StringUtils.rankByMatch(SEARCH_LIMIT, query, nameCache));
        }
        StreamList stations = new StreamList(query);
        // The query is transliterated and lowercased to match the stored names, then split on runs
        // of spaces. For example, "Radio  One" gives radio and one. An empty query gives one empty
        // word, which every name contains, so every ranked match passes.
        String[] words = Transliterator.transliterate(query).toLowerCase().split(" +");
        for (Object o : matches) {
            Station match = (Station) o;
            // Word order does not matter, so "one radio" keeps a station named Radio One.
            if (holdsWords(match.name.toLowerCase(), words)) {
                Station2 station = getStation(context, match.id);
                if (station.stationId != 0) {
                    stations.add(station);
                }
            }
        }
        return stations;
    }

    private static final int SEARCH_LIMIT = 100;

    /**
     * A plain substring test, so "rock" also matches "Rockabilly".
     */
    private static boolean holdsWords(String name, String[] words) {
        for (String word : words) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only from searchStations, with nameCache locked. It reads every catalogue row, then
     * every user station that still resolves, and then applies the ranks once to the whole list.
     */
    private void loadNames(Context context) {
        if (namesLoaded) {
            return;
        }
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name FROM Station", new String[0])) {
            while (cursor.moveToNext()) {
                nameCache.add(new Station(cursor.getInt(0), Transliterator.transliterate(cursor.getString(1))));
            }
        }
        for (Object id : userStations.collectValues()) {
            Station2 station = getStation(context, (Integer) id);
            if (station.stationId != 0) {
                nameCache.add(new Station(station.stationId, Transliterator.transliterate(station.name)));
            }
        }
        database.applyStationRanks(nameCache);
        namesLoaded = true;
    }

    /**
     * Forgets what is cached of a station that was changed, so that it is read again.
     */
    public final void refreshStation(int stationId) {
        synchronized (stationCache) {
            stationCache.remove(stationId);
        }
        synchronized (nameCache) {
            nameCache.remove(new Station(stationId, null));
        }
    }

    /**
     * The best match of a spoken or typed query; a station with id 0 when none matches.
     */
    public final Station2 findStation(Context context, String query) {
        // The first entry is the best ranked name that holds every word.
        ArrayList stations = searchStations(context, query);
        return stations.isEmpty() ? new Station2() : (Station2) stations.get(0);
    }

    /**
     * The station with a stream of this URL: a user station, else a catalogue one.
     */
    public final Station2 findStationByStream(Context context, String url) {
        // User stations are scanned first, so a user station wins over a catalogue station with
        // the same stream. The URL must not be null, since it is the receiver of equals.
        for (Object id : userStations.collectValues()) {
            Station2 station = getStation(context, (Integer) id);
            for (AudioInfo stream : station.streams) {
                if (url.equals(stream.payloadText())) {
                    return station;
                }
            }
        }
        // An empty where clause loads every catalogue station, and each call scans them all.
        for (Object o : database.queryStations("", new String[0])) {
            for (AudioInfo stream : ((Station2) o).streams) {
                if (url.equals(stream.payloadText())) {
                    return (Station2) o;
                }
            }
        }
        // Unlike getStation, no match gives null rather than an id-0 station.
        return null;
    }

    /**
     * Stations of a country (and region) and/or genre (with its sub-genres); 0 means any.
     */
    public final StreamList getStationsFor(short countryId, int locationId, short genreId) {
        // "WHERE 1" is always true, so every later clause can begin with AND.
        StringBuilder where = new StringBuilder("WHERE 1");
        ArrayList args = new ArrayList();
        // A region takes precedence over the country. Only the region itself and its direct
        // children (Parent = ?) are matched, so one id fills both placeholders.
        if (locationId != 0) {
            where.append(" AND SID IN (SELECT StationId FROM LocationInfo WHERE Location IN (SELECT Id FROM Location WHERE Id = ? OR Parent = ?))");
            args.add(String.valueOf(locationId));
            args.add(String.valueOf(locationId));
        } else if (countryId != 0) {
            where.append(" AND SID IN (SELECT StationId FROM LocationInfo WHERE Location IN (SELECT Id FROM Location WHERE Country = ?))");
            args.add(String.valueOf(countryId));
        }
        // Arguments are appended in placeholder order: the location ones first, then the genre
        // ones.
        if (genreId != 0) {
            ArrayList genres = database.getGenreWithDescendants(genreId);
            // One placeholder list, "?,?,?" for three genres, is reused in each of the four genre
            // columns. Three genres therefore add twelve arguments.
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < genres.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            where.append(" AND (");
            // A station matches when any of its Genre1 to Genre4 columns holds one of the genres.
            for (int column = 1; column <= 4; column++) {
                where.append(column == 1 ? "" : " OR ").append("S.Genre").append(column).append(" IN (").append(marks).append(")");
                for (Object genre : genres) {
                    args.add(String.valueOf(genre));
                }
            }
            where.append(")");
        }
        // The genre title wins, then the region, then the country. All zeros give the title of the
        // id-0 flag.
        String title = genreId != 0 ? getGenre(genreId).title
                : locationId != 0 ? getLocation(locationId).title : getCountry(countryId).title;
        return sorted(database.queryStations(where.toString(), (String[]) args.toArray(new String[0])), title);
    }

    public final StreamList getNetworkStations(int networkId) {
        return sorted(database.queryStations("WHERE S.Network = ?", new String[]{String.valueOf(networkId)}), getNetwork(networkId).title);
    }

    // ---- countries and regions ----

    public final ArrayList<Flag> getCountries() {
        ArrayList<Flag> flags = new ArrayList<>();
        // A TName row of type "2" in the current language replaces C.Name. The rows are ordered by
        // the untranslated C.Name, so translated titles need not come out alphabetical.
        try (Cursor cursor = database.database.rawQuery("SELECT C.Id, CASE WHEN T.Value IS NULL THEN C.Name ELSE T.Value END, C.Code, C.Location, C.ImageVersion FROM Country C LEFT OUTER JOIN TName T ON T.Type = ? AND T.ObjectId = C.Id AND T.Language = ? ORDER BY C.Name", new String[]{"2", language})) {
            while (cursor.moveToNext()) {
                Flag flag = new Flag();
                flag.id = cursor.getShort(0);
                flag.title = cursor.getString(1);
                flag.countryCode = cursor.getString(2);
                flag.sortOrder = cursor.getInt(3);
                flag.variant = cursor.getShort(4);
                flags.add(flag);
            }
        }
        return flags;
    }

    /**
     * The country of this id, or the id-0 flag.
     */
    public final Flag getCountry(short countryId) {
        // Runs the full country query on every call and scans it linearly.
        for (Flag flag : getCountries()) {
            if (flag.id == countryId) {
                return flag;
            }
        }
        return new Flag(0);
    }

    public final Flag getFlag(Short countryId) {
        // A null countryId throws when it is unboxed.
        return getCountry(countryId);
    }

    private ArrayList<Location> queryLocations(String where, String[] args) {
        ArrayList<Location> locations = new ArrayList<>();
        // "3" and the language fill the two join placeholders, which come before the caller's
        // where arguments.
        String[] allArgs = new String[args.length + 2];
        allArgs[0] = "3";
        allArgs[1] = language;
        System.arraycopy(args, 0, allArgs, 2, args.length);
        try (Cursor cursor = database.database.rawQuery("SELECT L.Id, CASE WHEN T.Value IS NULL THEN L.Name ELSE T.Value END, L.Country, L.StationsCount, L.Parent FROM Location L LEFT OUTER JOIN TName T ON T.Type = ? AND T.ObjectId = L.Id AND T.Language = ? " + where, allArgs)) {
            while (cursor.moveToNext()) {
                Location location = new Location(cursor.getString(1), cursor.getShort(2), cursor.getInt(3));
                location.id = cursor.getInt(0);
                location.parent = cursor.getInt(4);
                locations.add(location);
            }
        }
        return locations;
    }

    public final Location getLocation(int locationId) {
        ArrayList<Location> found = queryLocations("WHERE L.Id = ?", new String[]{String.valueOf(locationId)});
        // An unknown id gives Location.EMPTY.
        return found.isEmpty() ? Location.EMPTY : found.get(0);
    }

    /**
     * The country as a whole first, then its regions by name.
     */
    public final ArrayList getLocationsForCountry(int rootLocationId, Context context, short countryId) {
        // "L.Parent <> 0" is 0 for the country's top row, so that row sorts first. Column 2, the
        // localised name, orders the rest.
        return queryLocations("WHERE L.Country = ? ORDER BY L.Parent <> 0, 2", new String[]{String.valueOf(countryId)});
    }

    public final int countLocations(short countryId) {
        // The count includes the country's own top row.
        return getLocationsForCountry(0, null, countryId).size();
    }

    // ---- categories and genres ----

    private ArrayList<Placeholder> queryGenres(String where, String[] args) {
        ArrayList<Placeholder> genres = new ArrayList<>();
        // Genre names are not localised; there is no TName join here. maxValue receives the
        // genre's Category.
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name, Category FROM Genre " + where, args)) {
            while (cursor.moveToNext()) {
                Placeholder genre = new Placeholder();
                genre.id = cursor.getShort(0);
                genre.title = cursor.getString(1);
                genre.maxValue = cursor.getShort(2);
                genres.add(genre);
            }
        }
        // Ranks are applied after all rows are read.
        database.applyFormatRanks(genres);
        return genres;
    }

    public final ArrayList<Placeholder> getAllGenres() {
        return queryGenres("ORDER BY Name", new String[0]);
    }

    public final ArrayList<Placeholder> getSubcategories() {
        return getAllGenres();
    }

    /**
     * The genres of these ids, in the given order.
     */
    public final ArrayList<Placeholder> getGenres(ArrayList ids) {
        // One query per id. Unknown ids become Placeholder.DEFAULT, so the result is as long as
        // the input.
        ArrayList<Placeholder> genres = new ArrayList<>(ids.size());
        for (Object id : ids) {
            genres.add(getGenre(((Number) id).shortValue()));
        }
        return genres;
    }

    public final Placeholder getGenre(short genreId) {
        ArrayList<Placeholder> found = queryGenres("WHERE Id = ?", new String[]{String.valueOf(genreId)});
        return found.isEmpty() ? Placeholder.DEFAULT : found.get(0);
    }

    /**
     * The categories, each with its top-level genres as children.
     */
    public final ArrayList<SortableEntry> getCategories() {
        ArrayList<SortableEntry> categories = new ArrayList<>();
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name FROM Category ORDER BY Name", new String[0])) {
            while (cursor.moveToNext()) {
                SortableEntry category = new SortableEntry();
                category.id = cursor.getShort(0);
                category.title = cursor.getString(1);
                // One genre query per category. Only genres with Parent = 0 are children, and
                // count is their number.
                category.children = queryGenres("WHERE Category = ? AND Parent = 0 ORDER BY Name", new String[]{String.valueOf(category.id)});
                category.count = category.children.size();
                categories.add(category);
            }
        }
        // Applied once, after every category holds its children.
        database.applyGenreRanks(categories);
        return categories;
    }

    public final SortableEntry getCategory(short categoryId) {
        // Rebuilds every category, with all their genre queries, on each call.
        for (SortableEntry category : getCategories()) {
            if (category.id == categoryId) {
                return category;
            }
        }
        return SortableEntry.DEFAULT;
    }

    public final SortableEntry getGenreCategory(short categoryId) {
        return getCategory(categoryId);
    }

    // ---- networks ----

    public final ArrayList getAllNetworks() {
        ArrayList networks = new ArrayList();
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name, ImageVersion, Country FROM Network ORDER BY Name", new String[0])) {
            while (cursor.moveToNext()) {
                BandItem network = new BandItem();
                network.id = cursor.getInt(0);
                network.title = cursor.getString(1);
                network.variant = cursor.getShort(2);
                network.flagId = cursor.getShort(3);
                networks.add(network);
            }
        }
        // Ranks are applied after all rows are read.
        database.applyIdRanks(networks);
        return networks;
    }

    public final BandItem getNetwork(int networkId) {
        // Rebuilds the whole network list on each call.
        for (Object o : getAllNetworks()) {
            if (((BandItem) o).id == networkId) {
                return (BandItem) o;
            }
        }
        return BandItem.EMPTY;
    }

    // ---- favourites and user stations ----

    public final boolean isFavorite(Station2 station, List path) {
        // AutoBrowserService asks before any station has played (station null).
        return station != null && favorites.findNode(path).containsRecursive(station.stationId);
    }

    /**
     * Adds the station to the folder of the path (the top when null); false if it was there.
     */
    public final boolean addToFavorites(Context context, Station2 station, List path) {
        // Only this folder is checked, so one station may sit in several folders.
        TreeNode folder = favorites.findNode(path);
        if (folder.containsValue(station.stationId)) {
            return false;
        }
        // Appended at the end of the folder.
        folder.children.add(station.stationId);
        saveFavorites(context, true);
        return true;
    }

    /**
     * Removes the station from the folder of the path, or from every folder when null.
     */
    public final void removeStation(Context context, Station2 station, List path) {
        // With a path, only the folder's direct entries are searched. The trees are saved and
        // listeners notified even when nothing was removed.
        removeValue(path == null ? favorites : favorites.findNode(path), station.stationId, path == null);
        saveFavorites(context, true);
    }

    /**
     * The iterator's remove deletes while looping and removes every occurrence. Folders are never
     * removed, even when they are left empty.
     */
    private static void removeValue(TreeNode node, Integer value, boolean recursive) {
        Iterator it = node.children.iterator();
        while (it.hasNext()) {
            Object child = it.next();
            if (value.equals(child)) {
                it.remove();
            } else if (recursive && child instanceof TreeNode) {
                removeValue((TreeNode) child, value, true);
            }
        }
    }

    /**
     * Removes the user's station from its folders and forgets its stored fields.
     */
    public final void deleteUserStation(Context context, int stationId, boolean notify, List list) {
        // The station leaves both trees, at every depth.
        removeValue(userStations, stationId, true);
        removeValue(favorites, stationId, true);
        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        for (String key : new String[]{"Guid", "Version", "Dirty", "Name", "Streams", "Website", "ImageVersion", "ImageDirty"}) {
            // The keys are name plus id. For id -3 this gives "Name-3".
            editor.remove(key + stationId);
        }
        editor.apply();
        if (list != null) {
            // Integer.valueOf makes this remove(Object), not removal at an index.
            list.remove(Integer.valueOf(stationId));
        }
        saveUserStations(context, notify);
        saveFavorites(context, notify);
    }

    /**
     * The next free id for a new user station: below every one in use.
     */
    public final int nextUserStationId() {
        // Starts at -1 and takes the minimum of each used id minus one. For ids -1 and -4: min(-1,
        // -2, -5) = -5. An empty tree gives -1. The result is always negative, so it never
        // collides with catalogue ids.
        int id = -1;
        for (Object value : userStations.collectValues()) {
            id = Math.min(id, (Integer) value - 1);
        }
        return id;
    }

    /**
     * Stores the favourites; with notify, the open favourite lists are told on the main thread.
     */
    public final void saveFavorites(Context context, boolean notify) {
        // Stored under the key the constructor reads. apply writes asynchronously.
        Prefs.get(context).prefs.edit().putString("favorites", favorites.toString()).apply();
        if (notify) {
            // The task runs later on the main thread, after this method has returned.
            new Handler(Looper.getMainLooper()).post(new RefreshTask(1));
        }
    }

    /**
     * Stores the user's stations; with notify, the open lists of them are reloaded on the main
     * thread.
     */
    public final void saveUserStations(Context context, boolean notify) {
        // Stored under the key the constructor reads.
        Prefs.get(context).prefs.edit().putString("userStations", userStations.toString()).apply();
        if (notify) {
            new Handler(Looper.getMainLooper()).post(new RefreshTask(2));
        }
    }

    /**
     * The folders (as groups) and then the stations of the favourites folder at the path.
     */
    public final StreamList getFavoriteGroupItems(Context context, List path) {
        return groupItems(context, favorites, path);
    }

    public final StreamList getGroupItems(Context context, List path) {
        return groupItems(context, userStations, path);
    }

    /**
     * The ItemGroup gets the folder's own children list, not a copy. entryOf and findFolder find
     * folders by that identity.
     */
    private StreamList groupItems(Context context, TreeNode root, List path) {
        TreeNode node = root.findNode(path);
        // The title is the last path name, or "" at the top.
        StreamList items = new StreamList(path == null || path.isEmpty() ? "" : String.valueOf(path.get(path.size() - 1)));
        ArrayList ids = new ArrayList();
        for (Object child : node.children) {
            if (child instanceof TreeNode) {
                items.add(new ItemGroup(((TreeNode) child).tag, ((TreeNode) child).children));
            } else {
                ids.add(child);
            }
        }
        // Stations always follow all folders, whatever their order in the tree. Ids that no longer
        // resolve are dropped.
        items.addAll(resolveStations(context, ids));
        return items;
    }

    /**
     * The list that a browse key names: "cFavorites" with a folder path ("/" between folders, "//"
     * in a name), "cRecent", "lc" and a country, "l" and a region, "g" and a genre, "n" and a
     * network; an empty list for any other key.
     */
    public final ArrayList<Listable> getListForKey(Context context, String key) {
        if (key.startsWith("cFavorites")) {
            ArrayList path = new ArrayList();
            String rest = key.substring("cFavorites".length());
            StringBuilder name = null;
            // Characters before the first '/' are ignored, and each '/' starts a new name. For
            // example, "cFavorites/Rock/AC//DC" gives the path Rock, AC/DC. "cFavorites" alone
            // gives an empty path, which means the top folder.
            for (int i = 0; i < rest.length(); i++) {
                char c = rest.charAt(i);
                if (c == '/' && i + 1 < rest.length() && rest.charAt(i + 1) == '/' && name != null) {
                    name.append('/');
                    i++;
                } else if (c == '/') {
                    if (name != null) {
                        path.add(name.toString());
                    }
                    name = new StringBuilder();
                } else if (name != null) {
                    name.append(c);
                }
            }
            if (name != null) {
                path.add(name.toString());
            }
            return getFavoriteGroupItems(context, path);
        }
        if (key.startsWith("cRecent")) {
            return StationPlayer.buildStationMenu(context);
        }
        // "lc" must be tested before "l", or "lc12" would be parsed as a region and throw. Text
        // after the prefix that is not a number throws NumberFormatException.
        if (key.startsWith("lc")) {
            return getStationsFor(Short.parseShort(key.substring(2)), 0, (short) 0);
        }
        if (key.startsWith("l")) {
            return getStationsFor((short) 0, Integer.parseInt(key.substring(1)), (short) 0);
        }
        if (key.startsWith("g")) {
            return getStationsFor((short) 0, 0, Short.parseShort(key.substring(1)));
        }
        if (key.startsWith("n")) {
            return getNetworkStations(Integer.parseInt(key.substring(1)));
        }
        return new StreamList();
    }

    /**
     * Whether the favourites hold a station other than this one (which may be null).
     */
    public final boolean hasStationsExcept(Station2 station) {
        for (Object id : favorites.collectValues()) {
            // True at the first differing id. With a null station, any favourite at all gives
            // true.
            if (station == null || (Integer) id != station.stationId) {
                return true;
            }
        }
        return false;
    }

    public final Station2 getNextStation(Context context, Station2 current) {
        return stepFavorites(context, current, 1);
    }

    public final Station2 getPreviousStation(Context context, Station2 current) {
        return stepFavorites(context, current, -1);
    }

    /**
     * The favourite after (or before) the current station, all folders taken in order, wrapping
     * round and skipping ids that no longer resolve; null when there is no other.
     */
    private Station2 stepFavorites(Context context, Station2 current, int step) {
        // All folders are flattened in tree order, so stepping crosses folder boundaries.
        ArrayList ids = new ArrayList(favorites.collectValues());
        int size = ids.size();
        int index = current == null ? -1 : ids.indexOf(current.stationId);
        // Stepping back with no known position starts from size, so the first candidate is the
        // last id.
        if (index < 0 && step < 0) {
            index = size;
        }
        // An empty tree skips the loop and gives null, so no modulo by zero happens.
        for (int i = 1; i <= size; i++) {
            // The double modulo keeps negative sums in range, because Java's % keeps the sign.
            // With size 4, index 1 and step -1: i=1 gives 0, and i=2 gives ((-1 % 4) + 4) % 4 = 3.
            int id = (Integer) ids.get(((index + step * i) % size + size) % size);
            // Every copy of the current id is skipped, including its own slot at i = size.
            if (current != null && id == current.stationId) {
                continue;
            }
            Station2 station = getStation(context, id);
            if (station.stationId != 0) {
                return station;
            }
        }
        return null;
    }

    // ---- folder trees ----

    // the tree entry of a list item: a station's id, or the folder whose items the group holds
    private static Object entryOf(TreeNode node, Listable item) {
        // Any item that is not a Station2 is cast to ItemGroup. A group matches only a direct
        // child whose children list is the very list the group holds. null is returned when there
        // is none.
        if (item instanceof Station2) {
            return ((Station2) item).stationId;
        }
        for (Object child : node.children) {
            if (child instanceof TreeNode && ((TreeNode) child).children == ((ItemGroup) item).items) {
                return child;
            }
        }
        return null;
    }

    // the folder (and the folder holding it) whose items the group holds, searched through the tree
    private static TreeNode[] findFolder(TreeNode node, ItemGroup group) {
        // Depth-first, comparing children lists by identity. It returns the folder and its parent,
        // and the root itself never matches.
        for (Object child : node.children) {
            if (child instanceof TreeNode) {
                if (((TreeNode) child).children == group.items) {
                    return new TreeNode[]{(TreeNode) child, node};
                }
                TreeNode[] found = findFolder((TreeNode) child, group);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the group's folder a new name; false if it is gone or a folder beside it has that name.
     */
    public static boolean renameGroup(TreeNode root, ItemGroup group, String name) {
        TreeNode[] found = findFolder(root, group);
        if (found == null) {
            return false;
        }
        // The folder itself is among its siblings, so renaming to the current name returns false.
        // A null name throws.
        for (Object child : found[1].children) {
            if (child instanceof TreeNode && name.equals(((TreeNode) child).tag)) {
                return false;
            }
        }
        found[0].tag = name;
        return true;
    }

    public static boolean removeGroup(TreeNode root, ItemGroup group) {
        TreeNode[] found = findFolder(root, group);
        // false when the folder is not in the tree.
        return found != null && found[1].children.remove(found[0]);
    }

    /**
     * Moves the item to just after the other one in the node (to the top when that is null).
     */
    public static void moveItem(TreeNode node, Listable item, Listable after) {
        Object entry = entryOf(node, item);
        // The entry is removed first, so the index of the anchor below is taken without it. A
        // boxed id removes by value.
        if (entry == null || !node.children.remove(entry)) {
            return;
        }
        Object afterEntry = after == null ? null : entryOf(node, after);
        // For [a, b, c], moving a after c removes a to get [b, c], then inserts at index 1 + 1 =
        // 2, giving [b, c, a]. An anchor not in the node gives -1 + 1 = 0, which is the top.
        node.children.add(afterEntry == null ? 0 : node.children.indexOf(afterEntry) + 1, entry);
    }

    /**
     * Moves the item from the folder of the path into the target folder; false if the target
     * holds it already or is the moved folder itself or inside it.
     */
    public static boolean moveNode(TreeNode root, Listable item, List path, TreeNode target) {
        TreeNode source = root.findNode(path);
        Object entry = entryOf(source, item);
        // The checks refuse a duplicate id in the target. They also refuse moving a folder into
        // itself or its own subtree, which would create a cycle.
        if (entry == null || source == target || target.children.contains(entry)
                || entry instanceof TreeNode && (entry == target || contains((TreeNode) entry, target))) {
            return false;
        }
        source.children.remove(entry);
        target.children.add(entry);
        return true;
    }

    private static boolean contains(TreeNode node, TreeNode wanted) {
        for (Object child : node.children) {
            // Compares by identity at every depth.
            if (child == wanted || child instanceof TreeNode && contains((TreeNode) child, wanted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the folder of the path holds the item.
     */
    public static boolean hasChildren(TreeNode root, Listable item, List path) {
        TreeNode node = root.findNode(path);
        Object entry = entryOf(node, item);
        // A non-null path must exist in the tree, so a missing path gives false, whatever findNode
        // returned for it.
        return (path == null || root.hasPath(path)) && entry != null && node.children.contains(entry);
    }

    /**
     * A deep copy of the tree in which the user's stations (negative ids) stand as their guids.
     */
    public static TreeNode copyGroup(Context context, TreeNode node) {
        // The attributes map is copied. Only tagged nodes carry a node id.
        TreeNode copy = new TreeNode(node.tag, node.tag == null ? null : node.getNodeId(), new HashMap(node.attributes));
        SharedPreferences prefs = Prefs.getStationPreferences(context);
        for (Object child : node.children) {
            if (child instanceof TreeNode) {
                copy.children.add(copyGroup(context, (TreeNode) child));
            } else if (child instanceof Integer && (Integer) child < 0) {
                // The guid key is "Guid" plus id, such as "Guid-2". A missing guid adds a null
                // entry.
                copy.children.add(prefs.getString("Guid" + child, null));
            } else {
                copy.children.add(child);
            }
        }
        return copy;
    }

    /**
     * The ids of the ten best ranked catalogue stations in the language of this ISO 639-2 code
     * (such as "eng"), best first; unranked stations come last.
     */
    public static ArrayList fetchSuggestedStations(Context context, String language) {
        StationRepository repository = getInstance(context);
        // The rank map belongs to the database and is locked while the sort reads it.
        final HashMap ranks = repository.database.stationRanks;
        ArrayList<Integer> ids = new ArrayList<>();
        try (Cursor cursor = repository.database.database.rawQuery("SELECT S.Id FROM Station S INNER JOIN Language L ON L.Id = S.Language WHERE L.ISO3 = ?", new String[]{language})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        synchronized (ranks) {
            // Unranked ids compare as MAX_VALUE and so sort last. Integer.compare avoids the
            // overflow that subtraction could cause. The sort is stable, so ties keep query order.
            Collections.sort(ids, (first, second) -> Integer.compare(ranks.containsKey(first) ? (Integer) ranks.get(first) : Integer.MAX_VALUE,
                    ranks.containsKey(second) ? (Integer) ranks.get(second) : Integer.MAX_VALUE));
        }
        // The sub-list is copied, so the result does not view ids. Fewer than ten rows returns
        // them all.
        return new ArrayList(ids.subList(0, Math.min(10, ids.size())));
    }

    /**
     * Adds a named folder under the path; false if the path is gone or the name is taken.
     */
    public static boolean addGroup(TreeNode root, List path, String name) {
        // A null path means the top folder.
        if (path != null && !root.hasPath(path)) {
            return false;
        }
        TreeNode parent = root.findNode(path);
        // Names need to be unique only among siblings. A null name throws.
        for (Object child : parent.children) {
            if (child instanceof TreeNode && name.equals(((TreeNode) child).tag)) {
                return false;
            }
        }
        TreeNode folder = new TreeNode(name, null, null);
        folder.getNodeId();
        parent.children.add(folder);
        return true;
    }
}
