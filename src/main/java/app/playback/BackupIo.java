/*
 * Converts between the backup JSON and the app's station lists and stored settings. On reading,
 * readItems and readObject build a TreeNode tree whose children are station ids, guids, folders or
 * DownloadTask records that hold whole user stations. restoreBackup then saves those stations
 * through saveStations, turns every entry into an id and merges the trees into the repository's
 * lists with merge. On writing, writeItems and writeSettings produce the same shapes, with folder
 * names URL-encoded so that decode can undo them. StatusFlags fields select the sections in both
 * directions: loaded for favourites, changed for user stations, failed for alarms, ready for
 * schedules, pending for preferences and hidden for equalizer settings.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.AlarmSettings;
import app.model.AudioInfo;
import app.model.ResultException;
import app.model.Schedule;
import app.model.Station2;
import app.model.TreeNode;
import app.prefs.Prefs;
import auth.AuthResult;
import receivers.AlarmReceiver;

/**
 * Reads the backup format the sync server answers with:
 * {"favorites":[item…],"user_stations":[item…],"stations":[{"guid","version","imageVersion"}…]},
 * where an item is a station id, a user station's guid, a folder {"id","name",…,"items":[item…]}
 * or a whole user station {"guid","version","imageVersion","name","streams":[{"url","userAgent"}],
 * "contact":[{"type","value"}],"image":base64|null}. An answer {"code":n,"message":"…"} is an error.
 * A backup file has the same "favorites" and "user_stations" (with the whole stations), and
 * "alarm_clocks", "schedules", "preferences" and "audio_configuration" as lists of stored settings
 * {"key":k,"<type>":value}.
 */
public abstract class BackupIo {
    /**
     * Reads one top-level object in any key order and skips unknown keys. The error check runs
     * only after the whole object is read, so a server answer that carries both lists and a code
     * still throws and its lists are lost. When server is false, a code is ignored and the lists
     * are returned. message stays empty when it is absent.
     */
    public static ImageLists parseBackup(Context context, JsonReader reader, boolean server) throws IOException, ResultException {
        ImageLists lists = new ImageLists();
        Integer code = null;
        String message = "";
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "favorites":
                    readItems(context, reader, lists.favorites);
                    break;
                case "user_stations":
                    readItems(context, reader, lists.userStations);
                    break;
                case "stations":
                    reader.beginArray();
                    while (reader.hasNext()) lists.items.add(readNamedItem(reader));
                    reader.endArray();
                    break;
                case "code":
                    code = reader.nextInt();
                    break;
                case "message":
                    message = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (code != null && server) throw new ResultException(new AuthResult(code, message));
        return lists;
    }

    /**
     * Appends to node.children in array order: a number becomes an Integer id, a string stays a
     * guid, and an object becomes a folder or a DownloadTask. Nulls, booleans and nested arrays
     * are dropped.
     */
    static void readItems(Context context, JsonReader reader, TreeNode node) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            if (token == JsonToken.NUMBER) node.children.add(reader.nextInt());
            else if (token == JsonToken.STRING) node.children.add(reader.nextString());
            else if (token == JsonToken.BEGIN_OBJECT) node.children.add(readObject(context, reader));
            else reader.skipValue();
        }
        reader.endArray();
    }

    /** A folder, or a whole user station. */
    static Object readObject(Context context, JsonReader reader) throws IOException {
        // Both results are built side by side because the kind is known only once a "guid" key
        // turns up, and that key may come after other keys. The result not returned is discarded.
        TreeNode folder = new TreeNode(null, null, new HashMap());
        DownloadTask station = new DownloadTask();
        boolean isStation = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "id": folder.nodeId = reader.nextString(); break;
                // The decoded name serves both readings: it becomes the folder's tag and the
                // station's localPath.
                case "name": folder.tag = station.localPath = decode(reader.nextString()); break;
                case "items": readItems(context, reader, folder); break;
                // Any object with a guid is a station, even one that also has "id" or "items";
                // those values then land in the discarded folder.
                case "guid": station.url = reader.nextString(); isStation = true; break;
                case "version": station.status = reader.nextInt(); break;
                case "imageVersion": station.retries = reader.nextInt(); break;
                case "streams":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String url = null, userAgent = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if (key.equals("url")) url = decode(reader.nextString());
                            else if (key.equals("userAgent")) userAgent = decode(reader.nextString());
                            else reader.skipValue();
                        }
                        reader.endObject();
                        // A stream with no "url" still gets an entry, with a null url. The user
                        // agent is kept in title.
                        AudioInfo stream = new AudioInfo(url);
                        stream.title = userAgent;
                        station.entries.add(stream);
                    }
                    reader.endArray();
                    break;
                case "contact":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String type = null, value = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if (key.equals("type")) type = reader.nextString();
                            else if (key.equals("value")) value = decode(reader.nextString());
                            else reader.skipValue();
                        }
                        reader.endObject();
                        // Only website contacts are kept, and when there are several the last one
                        // wins.
                        if ("website".equals(type)) station.text = value;
                    }
                    reader.endArray();
                    break;
                case "image":
                    // Set whenever the key is present, so an explicit null still marks the station
                    // as carrying image data, only without a file.
                    station.loading = true;
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                    } else {
                        // The text goes through decode before the Base64 decoding. The bytes go to
                        // a new temp file in the cache directory, which saveStations later hands
                        // to moveImageFile.
                        byte[] png = Base64.decode(decode(reader.nextString()), Base64.DEFAULT);
                        File file = File.createTempFile("sync", "temp.png", context.getCacheDir());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(png);
                        }
                        station.file = file;
                    }
                    break;
                default:
                    // Unrecognised keys go to the folder, even for stations, where they are then
                    // discarded with it.
                    folder.readAttribute(reader, name);
            }
        }
        reader.endObject();
        return isStation ? station : folder;
    }

    /**
     * Maps one server "stations" entry: guid goes to name, version to index and imageVersion to
     * count. Missing keys leave the defaults.
     */
    static NamedItem readNamedItem(JsonReader reader) throws IOException {
        NamedItem item = new NamedItem();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "guid": item.name = reader.nextString(); break;
                case "version": item.index = reader.nextInt(); break;
                case "imageVersion": item.count = reader.nextInt(); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return item;
    }

    /** Writes the sections the flags ask for, of the sources given; false if the file fails. */
    public static boolean writeBackup(Context context, StationRepository repository, CollectionRepository collection,
                                      EqualizerSettings equalizer, Uri uri, StatusFlags flags) {
        // Any exception, a failed open included, ends in false, and the output may then hold only
        // part of the object.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri);
             JsonWriter w = new JsonWriter(new OutputStreamWriter(out, "UTF-8"))) {
            SharedPreferences prefs = Prefs.get(context).prefs;
            w.beginObject();
            if (repository != null && flags.loaded) {
                w.name("favorites");
                // Favourites are written from what copyGroup returns for the repository's list.
                // userStations is false here, so negative ids stay plain ids.
                writeItems(context, w, StationRepository.copyGroup(context, repository.favorites), false);
            }
            if (repository != null && flags.changed) {
                w.name("user_stations");
                // Here negative ids are expanded into whole stations, so a restore can save them
                // again through saveStations.
                writeItems(context, w, repository.userStations, true);
            }
            if (flags.failed) writeSettings(w, "alarm_clocks", prefs, "alarm");
            if (flags.ready) writeSettings(w, "schedules", prefs, "schedule");
            if (flags.pending) writeSettings(w, "preferences", prefs, "pref_key_");
            // An empty prefix takes every equalizer setting.
            if (equalizer != null && flags.hidden) writeSettings(w, "audio_configuration", equalizer.prefs, "");
            w.endObject();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A list as an array: ids, guids, folders with their items, and (userStations) whole user stations. */
    static void writeItems(Context context, JsonWriter w, TreeNode node, boolean userStations) throws IOException {
        w.beginArray();
        for (Object item : node.children) {
            if (item instanceof TreeNode) {
                TreeNode folder = (TreeNode) item;
                w.beginObject();
                folder.writeTo(w);
                // Folder names are URL-encoded to match decode on reading, and a null tag is
                // written as JSON null.
                w.name("name").value(folder.tag == null ? null : URLEncoder.encode(folder.tag, "UTF-8"));
                w.name("items");
                writeItems(context, w, folder, userStations);
                w.endObject();
            } else if (userStations && item instanceof Integer && (Integer) item < 0) {
                StationSync.writeStation(context, w, Station2.loadFromPrefs(context, (Integer) item), true);
            } else {
                TreeDiff.writeItem(w, item);
            }
        }
        w.endArray();
    }

    static void writeSettings(JsonWriter w, String section, SharedPreferences prefs, String prefix) throws IOException {
        w.name(section).beginArray();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            // Keys outside the prefix and null values are left out. For example, with prefix
            // "alarm" a key "alarm3" is written and "schedule1" is not.
            if (!entry.getKey().startsWith(prefix) || value == null) continue;
            w.beginObject().name("key").value(entry.getKey());
            // The value's type names its field, so readSettings can call the matching put method.
            // Anything that is not a boolean, int, long, float or set is written as a string.
            if (value instanceof Boolean) w.name("boolean").value((Boolean) value);
            else if (value instanceof Integer) w.name("int").value((Integer) value);
            else if (value instanceof Long) w.name("long").value((Long) value);
            else if (value instanceof Float) w.name("float").value((Float) value);
            else if (value instanceof Set) {
                w.name("strings").beginArray();
                for (Object text : (Set) value) w.value(String.valueOf(text));
                w.endArray();
            } else w.name("string").value(String.valueOf(value));
            w.endObject();
        }
        w.endArray();
    }

    /**
     * Reads a backup file and merges what the flags ask for: favourites and user stations are added
     * to the folders of the given paths (the lists' roots when null), user stations already known
     * by their guid are updated; stored settings are written back and alarms and schedules armed
     * again.
     */
    public static BackupResult restoreBackup(Context context, StationRepository repository, CollectionRepository collection,
                                             EqualizerSettings equalizer, Uri uri, StatusFlags flags,
                                             List favoritesPath, List userStationsPath) {
        // Settings reach the preferences while the file is being read, but stations are saved only
        // after it was read to the end.
        BackupResult result = new BackupResult();
        TreeNode favorites = new TreeNode(), userStations = new TreeNode();
        boolean hasFavorites = false, hasUserStations = false, timers = false;
        // On any failure the partial result is returned at once. Settings sections already applied
        // stay applied, while the stations read so far are neither saved nor merged, and alarms
        // are not rearmed.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"))) {
            SharedPreferences prefs = Prefs.get(context).prefs;
            reader.beginObject();
            while (reader.hasNext()) {
                String section = reader.nextName();
                if (section.equals("favorites") && repository != null && flags.loaded) {
                    readItems(context, reader, favorites);
                    hasFavorites = true;
                } else if (section.equals("user_stations") && repository != null && flags.changed) {
                    readItems(context, reader, userStations);
                    hasUserStations = true;
                } else if (section.equals("alarm_clocks") && flags.failed
                        || section.equals("schedules") && flags.ready
                        || section.equals("preferences") && flags.pending) {
                    // Each restored section adds one to restoredCount and adds its entry count to
                    // total.
                    result.total += readSettings(reader, prefs);
                    result.restoredCount++;
                    // Alarms and schedules need rearming after a restore; plain preferences don't.
                    timers |= !section.equals("preferences");
                } else if (section.equals("audio_configuration") && equalizer != null && flags.hidden) {
                    result.total += readSettings(reader, equalizer.prefs);
                    result.restoredCount++;
                    EqualizerSettings.instance = null;
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            return result;
        }
        // repository is not null here, because both flags are set only when it is.
        if (hasFavorites || hasUserStations) {
            // Maps the guid of each known user station, stored under "Guid"+id in the station
            // preferences, to its id. Stations without a stored guid are left out.
            Hashtable<String, Integer> ids = new Hashtable<>();
            SharedPreferences stationPrefs = Prefs.getStationPreferences(context);
            for (Object id : repository.userStations.collectValues()) {
                String guid = stationPrefs.getString("Guid" + id, null);
                if (guid != null) ids.put(guid, (Integer) id);
            }
            // This must run before remapIds: it replaces each DownloadTask with its saved id and
            // adds the new guids to ids, so the map is complete when both lists are remapped.
            saveStations(context, userStations, ids, result);
            StationSync.remapIds(userStations, ids);
            StationSync.remapIds(favorites, ids);
            if (hasUserStations) {
                // The path picks the target folder, and merge returns how many entries it added.
                result.added += merge(repository.userStations.findNode(userStationsPath), userStations);
                repository.saveUserStations(context, true);
                result.restoredCount++;
            }
            if (hasFavorites) {
                result.added += merge(repository.favorites.findNode(favoritesPath), favorites);
                repository.saveFavorites(context, true);
                result.restoredCount++;
            }
            // total now counts settings entries plus added and updated stations.
            result.total += result.added + result.updated;
        }
        if (timers) {
            // Both caches are cleared before AlarmReceiver.rescheduleAll runs on the restored
            // preferences.
            AlarmSettings.alarms = null;
            Schedule.schedules = null;
            AlarmReceiver.rescheduleAll(context);
        }
        return result;
    }

    /**
     * Writes one section's entries through a single editor and returns how many values it put.
     */
    static int readSettings(JsonReader reader, SharedPreferences prefs) throws IOException {
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        reader.beginArray();
        while (reader.hasNext()) {
            String key = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A typed value counts only if its object's "key" came before it; values seen
                // earlier are skipped. For example, {"int":5,"key":"a"} puts nothing.
                if (name.equals("key")) {
                    key = reader.nextString();
                } else if (key == null) {
                    reader.skipValue();
                } else {
                    count++;
                    switch (name) {
                        case "boolean": editor.putBoolean(key, reader.nextBoolean()); break;
                        case "int": editor.putInt(key, reader.nextInt()); break;
                        case "long": editor.putLong(key, reader.nextLong()); break;
                        // JSON has no float type, so the number is read as a double and narrowed.
                        case "float": editor.putFloat(key, (float) reader.nextDouble()); break;
                        case "strings":
                            HashSet<String> texts = new HashSet<>();
                            reader.beginArray();
                            while (reader.hasNext()) texts.add(reader.nextString());
                            reader.endArray();
                            editor.putStringSet(key, texts);
                            break;
                        // Any other field name, "string" included, is read as a string.
                        default: editor.putString(key, reader.nextString());
                    }
                }
            }
            reader.endObject();
        }
        reader.endArray();
        // Applied once at the end, so a section that fails to parse writes none of its values.
        editor.apply();
        return count;
    }

    /**
     * Saves the whole user stations of the list (new ones under a free negative id, known guids over
     * the stored station) and puts their ids in their place.
     */
    static void saveStations(Context context, TreeNode node, Hashtable<String, Integer> ids, BackupResult result) {
        for (int i = 0; i < node.children.size(); i++) {
            Object item = node.children.get(i);
            if (item instanceof TreeNode) {
                saveStations(context, (TreeNode) item, ids, result);
            } else if (item instanceof DownloadTask) {
                DownloadTask task = (DownloadTask) item;
                // Fields map back as readObject stored them: url is the guid, localPath the name,
                // text the website, status the version and retries the image version.
                Station2 station = new Station2(0, task.url, task.localPath, task.entries, task.text);
                station.version = task.status;
                station.imageVersion = (short) task.retries;
                Integer known = ids.get(station.getGuid());
                // A guid already stored overwrites that station under its id and counts as
                // updated. A new station is counted by merge as added instead.
                if (known != null) {
                    station.stationId = known;
                    result.updated++;
                } else {
                    // A new station gets the free negative id closest to zero. For example, with
                    // -1 and -2 taken, -3 is chosen. Putting it into ids keeps the next new
                    // station from reusing it.
                    for (int id = -1; id > Integer.MIN_VALUE; id--) {
                        if (!ids.containsValue(id)) {
                            station.stationId = id;
                            break;
                        }
                    }
                    ids.put(station.getGuid(), station.stationId);
                    // Clears any image and selection left under that id, so the new station starts
                    // with neither.
                    Station2.deleteImage(station.stationId, context, (short) 0);
                    Station2.clearSelection(context, station.stationId);
                }
                // Without an image file, the stored image is left as it is.
                if (task.file != null) {
                    station.moveImageFile(context, task.file);
                    station.cacheBitmap(null);
                }
                station.save(context);
                // The entry becomes the id, so that merge, which only takes folders and Integers,
                // can add it.
                node.children.set(i, station.stationId);
            }
        }
    }

    /** Adds what the folder doesn't hold yet; folders of the same name are merged. Returns how many entries were added. */
    static int merge(TreeNode target, TreeNode source) {
        // Example: the target holds 3 and a folder "Jazz" with 7, and the source holds 3, 5 and
        // "Jazz" with 7 and 8. Only 5 and 8 are added, so 2 is returned.
        int added = 0;
        for (Object item : source.children) {
            if (item instanceof TreeNode) {
                TreeNode folder = (TreeNode) item, same = null;
                for (Object child : target.children) {
                    // The loop does not break, so when several folders share the name the last one
                    // is used. A folder with a null tag never matches and is always added.
                    if (child instanceof TreeNode && folder.tag != null && folder.tag.equals(((TreeNode) child).tag)) same = (TreeNode) child;
                }
                if (same == null) {
                    target.children.add(folder);
                    // A new folder counts everything collectValues returns for it.
                    added += folder.collectValues().size();
                } else {
                    added += merge(same, folder);
                }
            } else if (item instanceof Integer && !target.children.contains(item)) {
                target.children.add(item);
                added++;
            }
        }
        return added;
    }

    static String decode(String s) throws IOException {
        // Null passes through unchanged.
        return s == null ? null : URLDecoder.decode(s, "UTF-8");
    }
}
