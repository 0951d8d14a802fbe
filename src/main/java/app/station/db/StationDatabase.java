/*
 * Keeps a local SQLite copy of a station catalogue and answers read queries against it: stations
 * with their streams and locations, genre subtrees, and rank orderings. The constructor reuses a
 * stored copy whose Version code is at least 3408; otherwise it decrypts the bundled raw resource,
 * unzipping it if it is gzip data, and writes it to disk. loadRankMaps fills four id-to-position
 * maps from the Rank table. The apply methods and queryStations read those maps under each map's
 * own lock. Until loadRankMaps runs, the maps are empty and every item gets the largest rank.
 */
package app.station.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

import app.model.BandItem;
import app.model.Group;
import app.model.ImageStyle;
import app.model.Placeholder;
import app.model.SecurePayload;
import app.model.SortableEntry;
import app.model.Station;
import app.model.Station2;
import app.media.effects.StringUtils;
import app.tasks.TextJoiner;
import com.solnera.vradio.R;

public final class StationDatabase {
    /**
     * Station id (Integer) to 1-based position from Rank type 1. The map is also its own lock,
     * shared by queryStations, applyStationRanks and loadRankMaps.
     */
    public final HashMap stationRanks = new HashMap();
    /**
     * Genre id (Short) to Short position from Rank type 7. Values must be Short because
     * applyGenreRanks casts them to Short.
     */
    public final HashMap genreRanks = new HashMap();
    /**
     * Short id to Short position from Rank type 4, read by applyFormatRanks.
     */
    public final HashMap formatRanks = new HashMap();
    /**
     * Integer id to Integer position from Rank type 6, read by applyIdRanks.
     */
    public final HashMap idRanks = new HashMap();
    /**
     * Set by the constructor and used by every query and by runUpdateScript.
     */
    public SQLiteDatabase database;

    /**
     * Throws RuntimeException when extraction fails or when even the freshly extracted copy
     * reports a version below 3408.
     */
    public StationDatabase(Context context) {
        File databaseDirectory = context.getDatabasePath("sta.db");
        // On API 24 and later, any copy in the normal database directory is deleted and the path
        // inside device-protected storage is used instead.
        if (Build.VERSION.SDK_INT >= 24) {
            databaseDirectory.delete();
            databaseDirectory = context.createDeviceProtectedStorageContext().getDatabasePath("sta.db");
        }
        if (databaseDirectory.exists()) {
            try {
                // Flags pass NO_LOCALIZED_COLLATORS without OPEN_READONLY, so the file opens
                // read-write, which runUpdateScript needs.
                this.database = SQLiteDatabase.openDatabase(databaseDirectory.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // an outdated copy is replaced by the bundled one
                if (getVersion() < 3408) {
                    // Throwing here sends control to the catch, which closes and deletes the file.
                    // Any failure while opening or reading the version takes the same route.
                    throw new RuntimeException();
                }
                return;
            } catch (Exception ignored) {
                // The field is still null if openDatabase itself threw.
                if (this.database != null) {
                    this.database.close();
                }
                // With the file gone, execution falls through to the extraction below.
                databaseDirectory.delete();
            }
        }
        try {
            extractDatabase(context, databaseDirectory);
        } catch (Exception e) {
            // Removes a partly written file before the failure propagates.
            databaseDirectory.delete();
            throw new RuntimeException(e);
        }
        this.database = SQLiteDatabase.openDatabase(databaseDirectory.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (getVersion() < 3408) {
            throw new RuntimeException();
        }
    }

    // placeholder key
    public static final byte[] key = new byte[32];

    /**
     * Creates the parent directory first, then streams the resource through decryption and
     * optional decompression into the file, overwriting it. Every failure propagates to the
     * caller.
     */
    public static void extractDatabase(Context context, File file) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        file.getParentFile().mkdirs();
        // raw resource holding the encrypted database
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.catalogue)) {
            // the first 16 bytes are the IV
            byte[] iv = new byte[16];
            // A first read returning fewer than 16 bytes aborts extraction.
            if (inputStream.read(iv, 0, 16) != 16) {
                throw new RuntimeException();
            }

            InputStream inputStream1 = null;
            try {
                // The resource stream is already past the IV, so decryption starts at byte 16. The
                // cipher is built from key, the value 16 and that IV.
                try (InputStream tmpInputStream = new CipherInputStream(inputStream, StringUtils.createAesCipher(key, 16, iv))) {
                    // the decrypted data may or may not be gzip-compressed
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(tmpInputStream);
                    // GZIPInputStream reads and checks the header in its constructor. The mark
                    // lets reset rewind those consumed bytes when the header does not match.
                    bufferedInputStream.mark(8192);
                    try {
                        inputStream1 = new GZIPInputStream(bufferedInputStream);
                    } catch (Exception ignored) {
                        // Rewinds to the first decrypted byte so plain data is copied whole.
                        bufferedInputStream.reset();
                        inputStream1 = bufferedInputStream;
                    }

                    // Passing false truncates any existing file.
                    try (FileOutputStream outputStream = new FileOutputStream(file, false)) {
                        byte[] buffer = new byte[8192];

                        int n;
                        // Copies until read returns -1; each chunk of up to 8192 bytes is written
                        // as read.
                        while ((n = inputStream1.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, n);
                        }

                        outputStream.flush();
                    }
                }
            } finally {
                // This closes whichever wrapper was chosen, on top of the cipher stream the inner
                // try closes. Errors from closing are ignored.
                if (inputStream1 != null) {
                    try {
                        inputStream1.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    // maps each id to its 1-based position in the stored list
    public final HashMap loadIntRanks(int type) {
        // Reads only the first row for the type and returns null if there is none. Example: Ids
        // "42,7,13" gives {42→1, 7→2, 13→3}. A repeated id keeps its later position. An empty
        // string splits to no ids and gives an empty map. A non-numeric entry throws
        // NumberFormatException.
        try (Cursor cursor = this.database.rawQuery("SELECT Ids FROM Rank WHERE Type = ?", new String[]{String.valueOf(type)})) {
            if (cursor.moveToNext()) {
                String[] ids = TextUtils.split(cursor.getString(0), ",");
                HashMap ranks = new HashMap(ids.length);

                for (int i = 0; i < ids.length; ++i) {
                    ranks.put(Integer.parseInt(ids[i]), i + 1);
                }

                return ranks;
            }
        }

        return null;
    }

    /**
     * Same as loadIntRanks but with Short keys and values. Positions past 32767 wrap through the
     * short cast, so 32768 becomes -32768.
     */
    public final HashMap loadShortRanks(int type) {
        try (Cursor cursor = this.database.rawQuery("SELECT Ids FROM Rank WHERE Type = ?", new String[]{String.valueOf(type)})) {
            if (cursor.moveToNext()) {
                String[] ids = TextUtils.split(cursor.getString(0), ",");
                HashMap ranks = new HashMap(ids.length);

                for (int i = 0; i < ids.length; ++i) {
                    ranks.put(Short.parseShort(ids[i]), (short) (i + 1));
                }

                return ranks;
            }
        }

        return null;
    }

    /**
     * Example: ids [3, 8] become "WHERE SID IN (3,8)" with no bound arguments.
     */
    public final ArrayList getStations(ArrayList ids) {
        return this.queryStations(TextJoiner.concat3("WHERE SID IN (", TextUtils.join(",", ids), ")"), new String[0]);
    }

    /**
     * Runs three reads inside one transaction; nothing is written, so ending it without marking
     * success changes no data. The where text is appended after the Station select and may use the
     * SID alias with args bound. Stations are returned in HashMap order, not sorted by rank.
     */
    public final ArrayList queryStations(String where, String[] args) {
        this.database.beginTransaction();

        String stationQuery = "SELECT S.Id SID, S.Name, S.Website, S.Network, S.Language, S.ImageVersion, S.RecordingProhibited, S.Genre1, S.Genre2, S.Genre3, S.Genre4, S.Type, S.URLString, S.ReadToEnd, S.SongStartAfter, S.SongEndBefore, S.ArtistStartAfter, S.ArtistEndBefore, S.UserAgent FROM Station S " + where;
        HashMap stationMap;
        try (Cursor stationCursor = this.database.rawQuery(stationQuery, args)) {
            boolean hasTooltip;
            // Sized to the row count; a station id seen twice keeps the later row.
            stationMap = new HashMap(stationCursor.getCount());

            while (stationCursor.moveToNext()) {
                int stationId = stationCursor.getInt(0);
                String stationName = stationCursor.getString(1);
                String stationWebsite = stationCursor.getString(2);
                int stationNetwork = stationCursor.getInt(3);
                short stationLanguage = stationCursor.getShort(4);
                short stationImageVersion = stationCursor.getShort(5);
                hasTooltip = stationCursor.getInt(6) != 0;
                ArrayList genres = new ArrayList(4);

                // up to four genre columns, 0 means unused
                for (int i = 7; i <= 10; ++i) {
                    short genreId = stationCursor.getShort(i);
                    if (genreId != 0) {
                        genres.add(genreId);
                    }
                }

                ImageStyle style = new ImageStyle();
                style.type = 0;
                style.readAllLines = true;
                // Columns 11 to 18 overwrite both defaults set just above.
                style.type = stationCursor.getShort(11);
                style.url = stationCursor.getString(12);
                style.readAllLines = stationCursor.getInt(13) != 0;
                style.titleStart = stationCursor.getString(14);
                style.titleEnd = stationCursor.getString(15);
                style.artistStart = stationCursor.getString(16);
                style.artistEnd = stationCursor.getString(17);
                style.userAgent = stationCursor.getString(18);
                // The streams and groups of each station are appended by the two queries that
                // follow.
                Station2 station = new Station2(stationId, stationName, new ArrayList(0), stationWebsite, genres, new ArrayList(0), stationLanguage, 0, stationNetwork, null, stationImageVersion, hasTooltip, style);
                stationMap.put(station.stationId, station);
            }
        }

        // Example: keys 3 and 8 join to "3,8", which both later queries reuse as their IN list.
        String stationIds = TextUtils.join(",", stationMap.keySet());

        // ORDER BY No appends each station's streams in No order.
        try (Cursor streamCursor = this.database.rawQuery(TextJoiner.concat3("SELECT SI.StationId SID, SI.Id, SI.Stream, SI.Bitrate, SI.Format, SI.UserAgent, SI.Referer FROM StreamInfo SI WHERE SID IN (", stationIds, ") ORDER BY No"), new String[0])) {
            while (streamCursor.moveToNext()) {
                // Every StationId here comes from the IN list, so it is always a key in
                // stationMap.
                Station2 station = (Station2) stationMap.get(streamCursor.getInt(0));
                short streamId = streamCursor.getShort(1);
                byte[] stream = streamCursor.getBlob(2);
                short bitrate = streamCursor.getShort(3);
                // The Format value is narrowed to a byte.
                byte format = (byte) streamCursor.getShort(4);
                String userAgent = streamCursor.getString(5);
                String referer = streamCursor.getString(6);
                SecurePayload streamInfo = new SecurePayload();
                streamInfo.streamId = streamId;
                streamInfo.payload = stream;
                streamInfo.bitrate = bitrate;
                streamInfo.codec = format;
                // The UserAgent and Referer columns are stored in the fields named title and
                // artist.
                streamInfo.title = userAgent;
                streamInfo.artist = referer;
                station.streams.add(streamInfo);
            }
        }

        // Ordered by station, then No, so each station's groups follow No order.
        try (Cursor locationCursor = this.database.rawQuery(TextJoiner.concat3("SELECT LI.StationId SID, LI.Location, LI.Freq1 FROM LocationInfo LI WHERE SID IN (", stationIds, ") ORDER BY SID, No"), new String[0])) {
            while (locationCursor.moveToNext()) {
                Station2 station = (Station2) stationMap.get(locationCursor.getInt(0));
                int location = locationCursor.getInt(1);
                Group locationInfo = new Group();
                locationInfo.groupId = location;
                int frequency = locationCursor.getInt(2);
                // A Freq1 of zero or less leaves the group with no items.
                if (frequency > 0) {
                    locationInfo.items.add(frequency);
                }

                station.groups.add(locationInfo);
            }
        }

        this.database.endTransaction();

        ArrayList stations = new ArrayList(stationMap.values());
        // Holding the lock stops loadRankMaps from clearing the map while ranks are copied.
        synchronized (this.stationRanks) {
            Iterator iterator = stations.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                Station2 station = (Station2) iterator.next();
                // Example: a station at position 1 gets priority 1. A station absent from the map
                // gets Integer.MAX_VALUE so an ascending sort places it last.
                station.priority = this.stationRanks.containsKey(station.stationId) ? (Integer) this.stationRanks.get(station.stationId) : Integer.MAX_VALUE;
            }
        }

        return stations;
    }

    /**
     * The recursive query starts at the given genre and keeps adding genres whose Parent is an id
     * already collected. The result is the genre itself plus all its descendants, or an empty list
     * if the id does not exist.
     */
    public final ArrayList getGenreWithDescendants(short parentGenreId) {
        String query = "WITH RCTE AS (SELECT * , Id AS TopLevelParent FROM Genre c WHERE Id = ? UNION ALL SELECT c.* , r.TopLevelParent FROM Genre c INNER JOIN RCTE r ON c.Parent = r.Id)SELECT r.Id FROM RCTE r";
        ArrayList genreIds;
        try (Cursor cursor = this.database.rawQuery(query, new String[]{String.valueOf(parentGenreId)})) {
            genreIds = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                genreIds.add(cursor.getShort(0));
            }
        }

        return genreIds;
    }

    public final int getVersion() {
        int version;
        // Only the first row's Code is used. An empty table gives -1, and a missing table makes
        // rawQuery throw, which the constructor's catch treats as outdated.
        try (Cursor cursor = this.database.rawQuery("SELECT Code FROM Version", new String[0])) {
            if (cursor.moveToNext()) {
                version = cursor.getInt(0);
                return version;
            }
        }

        return -1;
    }

    // unranked entries get the largest value so they sort last
    public final void applyGenreRanks(ArrayList entries) {
        // 32767 is Short.MAX_VALUE. Each stored value is unboxed as a Short, matching what
        // loadShortRanks builds.
        synchronized (genreRanks) {
            Iterator iterator = entries.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                SortableEntry entry = (SortableEntry) iterator.next();
                entry.rank = this.genreRanks.containsKey(entry.id) ? ((Short) this.genreRanks.get(entry.id)).shortValue() : (short) 32767;
            }
        }
    }

    /**
     * Same scheme as applyGenreRanks, using the Rank type 4 map on Placeholder items.
     */
    public final void applyFormatRanks(ArrayList items) {
        synchronized (formatRanks) {
            Iterator iterator = items.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                Placeholder item = (Placeholder) iterator.next();
                item.rank = this.formatRanks.containsKey(item.id) ? ((Short) this.formatRanks.get(item.id)).shortValue() : (short) 32767;
            }
        }
    }

    /**
     * Integer positions from Rank type 6, with Integer.MAX_VALUE for ids not in the map.
     */
    public final void applyIdRanks(ArrayList items) {
        synchronized (idRanks) {
            Iterator iterator = items.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                BandItem item = (BandItem) iterator.next();
                item.rank = this.idRanks.containsKey(item.id) ? (Integer) this.idRanks.get(item.id) : Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Uses the same map and default as queryStations, but for Station items.
     */
    public final void applyStationRanks(ArrayList items) {
        synchronized (stationRanks) {
            for (Object itemObj : items) {
                Station item = (Station) itemObj;
                item.rank = stationRanks.containsKey(item.id) ? (Integer) stationRanks.get(item.id) : Integer.MAX_VALUE;
            }
        }
    }

    /**
     * All four rows are parsed before any map changes, so a parse failure leaves every map as it
     * was. Each swap happens under that map's lock, so readers see either the old or the new
     * contents in full. A type with no row keeps its current map.
     */
    public final void loadRankMaps() {
        HashMap tempStationRanks = this.loadIntRanks(1);
        HashMap tempGenreRanks = this.loadShortRanks(7);
        HashMap tempFormatRanks = this.loadShortRanks(4);
        HashMap tempIdRanks = this.loadIntRanks(6);
        if (tempStationRanks != null) {
            synchronized (stationRanks) {
                stationRanks.clear();
                stationRanks.putAll(tempStationRanks);
            }
        }

        if (tempGenreRanks != null) {
            synchronized (genreRanks) {
                genreRanks.clear();
                genreRanks.putAll(tempGenreRanks);
            }
        }

        if (tempFormatRanks != null) {
            synchronized (formatRanks) {
                formatRanks.clear();
                formatRanks.putAll(tempFormatRanks);
            }
        }

        if (tempIdRanks != null) {
            synchronized (idRanks) {
                idRanks.clear();
                idRanks.putAll(tempIdRanks);
            }
        }
    }

    // the script starts with its statement count; it is committed only if the resulting version is new enough
    public final int runUpdateScript(BufferedReader reader, int newVersion) throws Exception {
        SQLiteDatabase db = this.database;
        // Each line after the first is executed as one statement through execSQL.
        db.beginTransaction();

        int version;
        try {
            // A null or non-numeric first line throws, and the finally block rolls everything
            // back.
            int statementCount = Integer.parseInt(reader.readLine());

            int executed;
            String line;
            for (executed = 0; (line = reader.readLine()) != null; ++executed) {
                db.execSQL(line);
            }

            // Example: a header of 2 followed by three statements throws here, and the finally
            // ends the transaction without success, undoing all three.
            if (statementCount != executed) {
                throw new Exception("");
            }

            // Read inside the transaction, so it reflects the script's own changes.
            version = getVersion();
            if (version >= newVersion) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }

        // If this is below newVersion, the script was rolled back even though this value came from
        // inside it. Callers can compare the two to tell whether it was committed.
        return version;
    }
}
