package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.model.AudioInfo;
import app.model.BandItem;
import app.model.Flag;
import app.model.Location;
import app.model.Placeholder;
import app.model.SortKeys;
import app.model.SortableEntry;
import app.model.Station2;
import app.model.TreeNode;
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
    private static StationRepository instance;
    public static final Object lock = new Object();
    public static final Object stationIdsLock = new Object();
    public static ArrayList stationIds;
    public static ArrayList cachedCategories;
    public static final ArrayList listeners = new ArrayList();
    public static final ArrayList importQueue = new ArrayList();
    public static final ArrayList pendingQueue = new ArrayList();
    public static final ArrayList retryQueue = new ArrayList();

    public final StationDatabase database;
    public final HashMap stationCache = new HashMap();
    public final TreeNode favorites;
    public final TreeNode userStations;
    // two-letter language of localised names (TName.Language)
    public String language = Locale.getDefault().getLanguage();

    private StationRepository(Context context) {
        database = new StationDatabase(context);
        database.loadRankMaps();
        SharedPreferences prefs = Prefs.get(context).prefs;
        favorites = TreeNode.parse(prefs.getString("favorites", ""), true);
        userStations = TreeNode.parse(prefs.getString("userStations", ""), true);
    }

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
        if (stationId < 0) {
            return Station2.loadFromPrefs(context, stationId);
        }
        synchronized (stationCache) {
            Station2 cached = (Station2) stationCache.get(stationId);
            if (cached != null) {
                return cached;
            }
        }
        ArrayList ids = new ArrayList(1);
        ids.add(stationId);
        ArrayList found = database.getStations(ids);
        if (found.isEmpty()) {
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
        ArrayList stations = new ArrayList(ids.size());
        for (Object id : ids) {
            Station2 station = getStation(context, ((Number) id).intValue());
            if (station.stationId != 0) {
                stations.add(station);
            }
        }
        return stations;
    }

    private ArrayList sorted(ArrayList stations) {
        Collections.sort(stations, SortKeys.sortKey11);
        return stations;
    }

    /**
     * Catalogue and user stations whose name holds the text, best ranked first.
     */
    public final ArrayList searchStations(Context context, String text) {
        String query = text == null ? "" : text.trim();
        ArrayList stations = database.queryStations("WHERE S.Name LIKE ?", new String[]{"%" + query + "%"});
        for (Object id : userStations.collectValues()) {
            Station2 station = getStation(context, (Integer) id);
            if (station.name != null && station.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                stations.add(station);
            }
        }
        return sorted(stations);
    }

    /**
     * The best match of a spoken or typed query: a station whose name equals it, else the best
     * ranked one that holds it; a station with id 0 when none does.
     */
    public final Station2 findStation(Context context, String query) {
        ArrayList stations = searchStations(context, query);
        for (Object o : stations) {
            if (((Station2) o).name.equalsIgnoreCase(query.trim())) {
                return (Station2) o;
            }
        }
        return stations.isEmpty() ? new Station2() : (Station2) stations.get(0);
    }

    /**
     * The station with a stream of this URL: a user station, else a catalogue one.
     */
    public final Station2 findStationByStream(Context context, String url) {
        for (Object id : userStations.collectValues()) {
            Station2 station = getStation(context, (Integer) id);
            for (AudioInfo stream : station.streams) {
                if (url.equals(stream.payloadText())) {
                    return station;
                }
            }
        }
        for (Object o : database.queryStations("", new String[0])) {
            for (AudioInfo stream : ((Station2) o).streams) {
                if (url.equals(stream.payloadText())) {
                    return (Station2) o;
                }
            }
        }
        return null;
    }

    /**
     * Stations of a country (and region) and/or genre (with its sub-genres); 0 means any.
     */
    public final ArrayList getStationsFor(short countryId, int locationId, short genreId) {
        StringBuilder where = new StringBuilder("WHERE 1");
        ArrayList args = new ArrayList();
        if (locationId != 0) {
            where.append(" AND SID IN (SELECT StationId FROM LocationInfo WHERE Location IN (SELECT Id FROM Location WHERE Id = ? OR Parent = ?))");
            args.add(String.valueOf(locationId));
            args.add(String.valueOf(locationId));
        } else if (countryId != 0) {
            where.append(" AND SID IN (SELECT StationId FROM LocationInfo WHERE Location IN (SELECT Id FROM Location WHERE Country = ?))");
            args.add(String.valueOf(countryId));
        }
        if (genreId != 0) {
            ArrayList genres = database.getGenreWithDescendants(genreId);
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < genres.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            where.append(" AND (");
            for (int column = 1; column <= 4; column++) {
                where.append(column == 1 ? "" : " OR ").append("S.Genre").append(column).append(" IN (").append(marks).append(")");
                for (Object genre : genres) {
                    args.add(String.valueOf(genre));
                }
            }
            where.append(")");
        }
        return sorted(database.queryStations(where.toString(), (String[]) args.toArray(new String[0])));
    }

    public final ArrayList getNetworkStations(int networkId) {
        return sorted(database.queryStations("WHERE S.Network = ?", new String[]{String.valueOf(networkId)}));
    }

    // ---- countries and regions ----

    public final ArrayList<Flag> getCountries() {
        ArrayList<Flag> flags = new ArrayList<>();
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
        for (Flag flag : getCountries()) {
            if (flag.id == countryId) {
                return flag;
            }
        }
        return new Flag(0);
    }

    private ArrayList<Location> queryLocations(String where, String[] args) {
        ArrayList<Location> locations = new ArrayList<>();
        String[] allArgs = new String[args.length + 2];
        allArgs[0] = "3";
        allArgs[1] = language;
        System.arraycopy(args, 0, allArgs, 2, args.length);
        try (Cursor cursor = database.database.rawQuery("SELECT L.Id, CASE WHEN T.Value IS NULL THEN L.Name ELSE T.Value END, L.Country, L.StationsCount FROM Location L LEFT OUTER JOIN TName T ON T.Type = ? AND T.ObjectId = L.Id AND T.Language = ? " + where, allArgs)) {
            while (cursor.moveToNext()) {
                Location location = new Location(cursor.getString(1), cursor.getShort(2), cursor.getInt(3));
                location.index = cursor.getInt(0);
                locations.add(location);
            }
        }
        return locations;
    }

    public final Location getLocation(int locationId) {
        ArrayList<Location> found = queryLocations("WHERE L.Id = ?", new String[]{String.valueOf(locationId)});
        return found.isEmpty() ? Location.EMPTY : found.get(0);
    }

    /**
     * The country as a whole first, then its regions by name.
     */
    public final ArrayList getLocationsForCountry(int rootLocationId, Context context, short countryId) {
        return queryLocations("WHERE L.Country = ? ORDER BY L.Parent <> 0, 2", new String[]{String.valueOf(countryId)});
    }

    public final int countLocations(short countryId) {
        return getLocationsForCountry(0, null, countryId).size();
    }

    // ---- categories and genres ----

    private ArrayList<Placeholder> queryGenres(String where, String[] args) {
        ArrayList<Placeholder> genres = new ArrayList<>();
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name, Category FROM Genre " + where, args)) {
            while (cursor.moveToNext()) {
                Placeholder genre = new Placeholder();
                genre.id = cursor.getShort(0);
                genre.title = cursor.getString(1);
                genre.maxValue = cursor.getShort(2);
                genres.add(genre);
            }
        }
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
                category.children = queryGenres("WHERE Category = ? AND Parent = 0 ORDER BY Name", new String[]{String.valueOf(category.id)});
                category.count = category.children.size();
                categories.add(category);
            }
        }
        database.applyGenreRanks(categories);
        return categories;
    }

    public final SortableEntry getCategory(short categoryId) {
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
        try (Cursor cursor = database.database.rawQuery("SELECT Id, Name, ImageVersion FROM Network ORDER BY Name", new String[0])) {
            while (cursor.moveToNext()) {
                BandItem network = new BandItem();
                network.index = cursor.getInt(0);
                network.title = cursor.getString(1);
                network.quality = cursor.getShort(2);
                networks.add(network);
            }
        }
        database.applyIdRanks(networks);
        return networks;
    }

    public final BandItem getNetwork(int networkId) {
        for (Object o : getAllNetworks()) {
            if (((BandItem) o).index == networkId) {
                return (BandItem) o;
            }
        }
        return BandItem.EMPTY;
    }

    // ---- favourites and user stations ----

    public final boolean isFavorite(Station2 station, List path) {
        return favorites.findNode(path).containsRecursive(station.stationId);
    }

    /**
     * Adds the station to the folder of the path (the top when null); false if it was there.
     */
    public final boolean addToFavorites(Context context, Station2 station, List path) {
        TreeNode folder = favorites.findNode(path);
        if (folder.containsValue(station.stationId)) {
            return false;
        }
        folder.children.add(station.stationId);
        saveFavorites(context, true);
        return true;
    }

    /**
     * Removes the station from the folder of the path, or from every folder when null.
     */
    public final void removeStation(Context context, Station2 station, List path) {
        removeValue(path == null ? favorites : favorites.findNode(path), station.stationId, path == null);
        saveFavorites(context, true);
    }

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
        removeValue(userStations, stationId, true);
        removeValue(favorites, stationId, true);
        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        for (String key : new String[]{"Guid", "Version", "Dirty", "Name", "Streams", "Website", "ImageVersion", "ImageDirty"}) {
            editor.remove(key + stationId);
        }
        editor.apply();
        if (list != null) {
            list.remove(Integer.valueOf(stationId));
        }
        saveUserStations(context, notify);
        saveFavorites(context, notify);
    }

    /**
     * The next free id for a new user station: below every one in use.
     */
    public final int nextUserStationId() {
        int id = -1;
        for (Object value : userStations.collectValues()) {
            id = Math.min(id, (Integer) value - 1);
        }
        return id;
    }

    public final void saveFavorites(Context context, boolean notify) {
        Prefs.get(context).prefs.edit().putString("favorites", favorites.toString()).apply();
    }

    public final void saveUserStations(Context context, boolean notify) {
        Prefs.get(context).prefs.edit().putString("userStations", userStations.toString()).apply();
    }

    /**
     * Adds a named folder under the path; false if the path is gone or the name is taken.
     */
    public static boolean addGroup(TreeNode root, List path, String name) {
        if (path != null && !root.hasPath(path)) {
            return false;
        }
        TreeNode parent = root.findNode(path);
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
