/*
 * Runs a two-way sync of the favorites tree and the user-station tree with a server. sync diffs
 * both trees against the server reply stored after the last successful sync, posts those diffs
 * plus any locally changed stations through postSyncRequest, and parses the merged reply. It then
 * downloads the stations that are newer on the server through fetchUserStations, gives new ones
 * local negative ids, maps the GUIDs in the returned trees back to ids with remapIds, saves both
 * trees and stores the reply as the next baseline. The volatile syncing flag, flipped only through
 * setSyncing, keeps a second sync from starting while one is running.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import auth.AuthResult;
import app.media.effects.StringUtils;
import app.model.AudioInfo;
import app.model.ResultException;
import app.model.Station2;
import app.model.TreeNode;
import app.prefs.Prefs;
import app.service.ServiceCallback;
import app.tasks.StartupTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class StationSync
{
    /**
     * True while sync is running; sync reads it to refuse a second run, and only setSyncing
     * changes it.
     */
    public static volatile boolean syncing = false;

    /**
     * Returns a failure result at once if a sync is already flagged as running. Any exception
     * after the flag is set also ends in a failure result. A code -1 from a request triggers one
     * login refresh and one retry. Success returns code 0 with the synced message.
     */
    public static AuthResult sync(Context context)
    {
        if (syncing)
        {
            return AuthResult.failure(context);
        }
        setSyncing(context, true);

        try
        {
            AuthResult authResult;
            StationRepository repository = StationRepository.getInstance(context);
            // The copies are what gets diffed; the live userStations tree is still used below to
            // look up ids and build the station table.
            TreeNode currentFavorites = StationRepository.copyGroup(context, repository.favorites);
            TreeNode currentUserStations = repository.userStations;
            TreeNode copyUserStations = StationRepository.copyGroup(context, currentUserStations);
            ImageLists previousSync = null;
            // Maps each user station's GUID, read from the preference key "Guid" + id, to its
            // local id. A station with no stored GUID gives a null key, which Hashtable rejects
            // with a NullPointerException that the outer catch turns into a failure result.
            Hashtable<String, Integer> userStationIds = new Hashtable<String, Integer>(0);
            {
                SharedPreferences preferences = Prefs.getStationPreferences(context);
                for (int id : (LinkedHashSet<Integer>) currentUserStations.collectValues())
                {
                    userStationIds.put(preferences.getString("Guid" + id, null), id);
                }
            }

            try
            {
                // lastSync holds the raw server reply saved at the end of the last successful
                // sync. If it is empty or fails to parse, previousSync stays null and every item
                // counts as new.
                String lastSync = Prefs.get(context).preferences.getString("lastSync", "");
                try (StringReader re = new StringReader(lastSync); JsonReader r = new JsonReader(re))
                {
                    previousSync = BackupIo.parseBackup(context, r, false);
                } catch (Exception e)
                {
                    //ignore
                }
            } catch (Exception e)
            {
                //ignore
            }
            //favorites
            TreeNode previousFavorites = previousSync == null ? new TreeNode() : previousSync.favorites;
            ArrayList<TreeDiff> favoritesChanges = new ArrayList<>(3);
            // The root group is identified by an empty path; nested groups add their node ids to
            // it.
            collectChanges(new ArrayList<>(0), previousFavorites, currentFavorites, favoritesChanges);
            //user stations
            TreeNode previousUserStations = previousSync == null ? new TreeNode() : previousSync.userStations;
            ArrayList<TreeDiff> userStationChanges = new ArrayList<>(3);
            collectChanges(new ArrayList<>(0), previousUserStations, copyUserStations, userStationChanges);
            // One row per negative-id station anywhere in the user tree, holding its GUID,
            // version, dirty flag, image version and image-dirty flag.
            ArrayList<NamedItem> currentTable = collectStations(context, currentUserStations);
            List<?> previousTable;
            if (previousSync == null)
            {
                previousTable = new ArrayList<>(0);
            } else
            {
                previousTable = previousSync.items;
            }
            ArrayList<Station2> changedRemote = new ArrayList<>(currentTable.size());
            ArrayList<Station2> changedRemoteNoImage = new ArrayList<>(currentTable.size());
            // A row missing from the previous baseline is sent with its image. A row in the
            // baseline is sent only when it is dirty, with its image only when the image is also
            // dirty. Unchanged stations are not sent at all.
            for (NamedItem row : currentTable)
            {
                if (!previousTable.contains(row))
                {
                    changedRemote.add(Station2.loadFromPrefs(context, userStationIds.get(row.name)));
                } else if (row.active)
                {
                    Station2 station = Station2.loadFromPrefs(context, userStationIds.get(row.name));
                    if (row.selected)
                    {
                        changedRemote.add(station);
                    } else
                    {
                        changedRemoteNoImage.add(station);
                    }
                }
            }
            String compressed;
            ImageLists changes;
            try
            {
                // The first attempt; a ResultException from the request or the parse leads to the
                // refresh-and-retry path below.
                compressed = postSyncRequest(context, favoritesChanges, userStationChanges, changedRemote, changedRemoteNoImage);
                try (StringReader re2 = new StringReader(compressed); JsonReader r2 = new JsonReader(re2))
                {
                    changes = BackupIo.parseBackup(context, r2, true);
                }
            } catch (ResultException e)
            {
                authResult = e.result;
                // Only code -1 is handled by refreshing the login; any other code is returned to
                // the caller unchanged.
                if (authResult.code != -1)
                {
                    return authResult;
                }
                authResult = AccountHelper.refreshLogin(context, Prefs.get(context).preferences.getString("accountEmail", null));
                // When the refresh itself fails, the caller gets the original request error rather
                // than the refresh result.
                if (authResult.code != 0)
                {
                    return e.result;
                }
                compressed = postSyncRequest(context, favoritesChanges, userStationChanges, changedRemote, changedRemoteNoImage);
                try (StringReader re2 = new StringReader(compressed); JsonReader r2 = new JsonReader(re2))
                {
                    changes = BackupIo.parseBackup(context, r2, true);
                }
            }
            // list1 holds stations to download with their images and list2 those to download
            // without. A server station unknown locally goes to list1. A known one is fetched only
            // if the local version is lower; for example, local version 3 with image version 1
            // against server version 5 with image version 2 goes to list1, against server version
            // 5 with image version 1 goes to list2, and against server version 3 it is skipped.
            ArrayList<NamedItem> list1 = new ArrayList<>(changes.items.size());
            ArrayList<NamedItem> list2 = new ArrayList<>(changes.items.size());
            for (Object item : changes.items)
            {
                NamedItem item2 = (NamedItem) item;
                int index = currentTable.indexOf(item2);
                if (index < 0)
                {
                    list1.add(item2);
                    continue;
                }
                NamedItem item3 = currentTable.get(index);
                if (item3.index < item2.index)
                {
                    if (item3.count < item2.count)
                    {
                        list1.add(item2);
                    } else
                    {
                        list2.add(item2);
                    }
                }
            }
            // The second request is made only when at least one station needs downloading.
            if (list1.size() > 0 || list2.size() > 0)
            {
                List<DownloadTask> downloads;
                try
                {
                    downloads = StationSync.fetchUserStations(context, list1, list2);
                } catch (ResultException e)
                {
                    authResult = e.result;
                    if (authResult.code != -1)
                    {
                        return authResult;
                    }
                    authResult = AccountHelper.refreshLogin(context, Prefs.get(context).preferences.getString("accountEmail", null));
                    if (authResult.code != 0)
                    {
                        return e.result;
                    }
                    downloads = StationSync.fetchUserStations(context, list1, list2);
                }
                for (DownloadTask item4 : downloads)
                {
                    // The download's status becomes the station version and its retries count
                    // becomes the image version. The id starts at 0 and is filled in below.
                    Station2 station = new Station2(0, item4.url, item4.localPath, item4.entries, item4.text);
                    station.version = item4.status;
                    station.imageVersion = (short) item4.retries;
                    String guid = station.getGuid();
                    // A GUID already known keeps its local id, so the saved station replaces the
                    // existing one.
                    if (userStationIds.containsKey(guid))
                    {
                        station.stationId = userStationIds.get(guid);
                    } else
                    {
                        // user stations use negative ids; take the first one not in use yet
                        for (int id = Integer.MIN_VALUE; id < 0; id++)
                        {
                            // containsValue scans the whole table for each candidate. With ids
                            // -2147483648 and -2147483647 taken, the new station gets -2147483646.
                            if (!userStationIds.containsValue(id))
                            {
                                station.stationId = id;
                                break;
                            }
                        }
                        // The id is still 0 only when every negative int is taken; the exception
                        // then becomes a failure result through the outer catch.
                        if (station.stationId == 0)
                        {
                            throw new Exception("");
                        }
                        // Registering the new id lets later downloads in this loop and remapIds
                        // see it. The image and selection stored under the reused id are cleared,
                        // so nothing left from an earlier station shows up.
                        userStationIds.put(station.getGuid(), station.stationId);
                        Station2.deleteImage(station.stationId, context, (short) 0);
                        Station2.clearSelection(context, station.stationId);
                    }
                    // loading marks a download that carried image data: a null file means the
                    // image is gone on the server, otherwise the file is moved into place and the
                    // cached bitmap is dropped so the next load reads the new file.
                    if (item4.loading)
                    {
                        if (item4.file == null)
                        {
                            Station2.deleteImage(station.stationId, context, station.imageVersion);
                        } else
                        {
                            station.moveImageFile(context, item4.file);
                            station.cacheBitmap(null);
                        }
                    }
                    station.save(context);
                }
            }
            // The server trees name user stations by GUID, as a String or a NamedItem; these calls
            // replace them with local ids before the trees are saved.
            remapIds(changes.favorites, userStationIds);
            remapIds(changes.userStations, userStationIds);
            repository.favorites = changes.favorites;
            repository.saveFavorites(context, true);
            repository.userStations = changes.userStations;
            repository.saveUserStations(context, true);
            // Reached only on success, so a failed sync keeps the previous baseline and the next
            // run diffs against it again.
            Prefs.get(context).preferences.edit().putString("lastSync", compressed).putLong("lastSynctime", System.currentTimeMillis()).apply();
            return new AuthResult(0, context.getString(R.string.synced));
        } catch (Exception e)
        {
            Log.getStackTraceString(e);
            return AuthResult.failure(context);
        } finally
        {
            // Runs on every exit, including the early returns, so the flag never stays set after
            // sync ends.
            setSyncing(context, false);
        }
    }

    /**
     * Rewrites the tree in place, depth first. Strings and NamedItems whose GUID is in the map
     * become the mapped Integer id. Unknown GUIDs and existing Integer entries are left as they
     * are.
     */
    public static void remapIds(TreeNode current, Hashtable<String, Integer> userStationIds)
    {
        for (int c = 0; c < current.children.size(); c++)
        {
            Object item = current.children.get(c);
            if (item instanceof String)
            {
                String s = (String) item;
                if (userStationIds.containsKey(s))
                {
                    current.children.set(c, userStationIds.get(s));
                }
            } else if (item instanceof NamedItem)
            {
                NamedItem n = (NamedItem) item;
                if (userStationIds.containsKey(n.name))
                {
                    current.children.set(c, userStationIds.get(n.name));
                }
            } else if (item instanceof TreeNode)
            {
                TreeNode g = (TreeNode) item;
                remapIds(g, userStationIds);
            }
        }
    }

    /**
     * Builds one TreeDiff for the group at the groupId path. Items in current but not in previous
     * are added, anchored to the item just above them, or null at the top. Items in both whose
     * item above differs are moved. Groups whose tag differs are changed, and items only in
     * previous are deleted. The diff is appended only if something changed. Afterwards it recurses
     * into every subgroup of current, appending deeper diffs after this one.
     */
    public static void collectChanges(ArrayList<String> groupId, TreeNode previous, TreeNode current, ArrayList<TreeDiff> changes)
    {
        TreeDiff diff = new TreeDiff(groupId, current.children.size(), previous.children.size());
        for (int ci = 0; ci < current.children.size(); ci++)
        {
            Object item = current.children.get(ci);
            // Matching uses indexOf, so with duplicate entries only the first occurrence in
            // previous is compared.
            int pi = previous.children.indexOf(item);
            if (pi < 0)
            {
                diff.added.add(new ItemPair(item, ci == 0 ? null : current.children.get(ci - 1)));
            } else
            {
                Object currentAbove = ci == 0 ? null : current.children.get(ci - 1);
                Object previousAbove = pi == 0 ? null : previous.children.get(pi - 1);
                // For previous [A, B, C] and current [A, C, B], C has A above instead of B and B
                // has C above instead of A, so both are recorded as moved. An item at the top in
                // both lists has null above in both and is not moved.
                if (currentAbove == null && previousAbove != null || currentAbove != null && !currentAbove.equals(previousAbove))
                {
                    diff.moved.add(new ItemPair(item, currentAbove));
                }
                if (item instanceof TreeNode)
                {
                    TreeNode currentGroup = (TreeNode) item;
                    TreeNode previousGroup = (TreeNode) previous.children.get(pi);
                    if (!currentGroup.tag.equals(previousGroup.tag))
                    {
                        diff.changed.add(new ItemPair(currentGroup, null));
                    }
                }
            }
        }
        for (int pi = 0; pi < previous.children.size(); pi++)
        {
            Object item = previous.children.get(pi);
            if (!current.children.contains(item))
            {
                diff.deleted.add(item);
            }
        }
        if (!diff.added.isEmpty() || !diff.moved.isEmpty() || !diff.deleted.isEmpty() || !diff.changed.isEmpty())
        {
            changes.add(diff);
        }

        //deep
        for (int ci = 0; ci < current.children.size(); ci++)
        {
            Object item = current.children.get(ci);
            if (item instanceof TreeNode)
            {
                TreeNode folder = (TreeNode) item;
                int pi = previous.children.indexOf(item);
                // A group missing from previous is compared with an empty group, so all its
                // children are reported as added.
                TreeNode previousFolder = pi < 0 ? new TreeNode() : (TreeNode) previous.children.get(pi);
                ArrayList<String> nextGroupId = new ArrayList<>(groupId);
                nextGroupId.add(folder.getNodeId());
                collectChanges(nextGroupId, previousFolder, folder, changes);
            }
        }
    }

    /**
     * Sends the diffs and stations as one form-style POST with a bearer token read from the "oaat"
     * preference and 15 second connect and read timeouts. The body has a changes field holding a
     * JSON object with favorites and user_stations arrays, and a userStations field holding an
     * array of station objects. The reply is read line by line and joined without line breaks,
     * then returned raw.
     */
    public static String postSyncRequest(Context context, ArrayList<TreeDiff> favoritesChanges, ArrayList<TreeDiff> userStationChanges, ArrayList<Station2> changedRemote, ArrayList<Station2> changedRemoteNoImage) throws IOException
    {
        URL url = new URL(StringUtils.serverUrl("https://vradio.app/mapi/request_sync"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        ArrayList<?> listeners = AccountHelper.callbacks;
        String token = Prefs.get(context).preferences.getString("oaat", "");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream os = c.getOutputStream())
        {
            // each form field carries its own top-level JSON value, so each gets its own writer
            try (OutputStreamWriter osw = new OutputStreamWriter(os); JsonWriter w = new JsonWriter(osw); JsonWriter w2 = new JsonWriter(osw))
            {
                osw.write("changes=");
                w.beginObject();
                w.name("favorites");
                w.beginArray();
                for (TreeDiff c2 : favoritesChanges)
                {
                    TreeDiff.writeTo(c2, w);
                }
                w.endArray();
                w.name("user_stations");
                w.beginArray();
                for (TreeDiff c2 : userStationChanges)
                {
                    TreeDiff.writeTo(c2, w);
                }
                w.endArray();
                w.endObject();
                osw.write("&userStations=");
                w2.beginArray();
                for (Station2 station : changedRemote)
                {
                    // Stations that need an image upload are written first, followed by those sent
                    // without an image.
                    writeStation(context, w2, station, true);
                }
                for (Station2 station : changedRemoteNoImage)
                {
                    writeStation(context, w2, station, false);
                }
                w2.endArray();
            }
        }
        // HttpURLConnection throws an IOException here for an HTTP error status, so the caller
        // never parses an error body.
        try (InputStream is = c.getInputStream())
        {
            try (InputStreamReader isr = new InputStreamReader(is); BufferedReader br = new BufferedReader(isr))
            {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
                return sb.toString();
            }
        }
    }

    /**
     * Asks the server for full station data. guids lists stations wanted with images and
     * guidsNoImage those without, each list joined with commas from the items' toString text. The
     * reply is parsed like a sync reply, and each child of its user-station tree is cast to a
     * DownloadTask and returned in order.
     */
    public static ArrayList<DownloadTask> fetchUserStations(Context context, ArrayList<NamedItem> needToDownload, ArrayList<NamedItem> needToDownloadNoIcon) throws IOException, ResultException
    {
        URL url = new URL(StringUtils.serverUrl("https://vradio.app/mapi/request_userstations"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        ArrayList<?> listeners = AccountHelper.callbacks;
        String token = Prefs.get(context).preferences.getString("oaat", "");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream os = c.getOutputStream())
        {
            try (OutputStreamWriter osw = new OutputStreamWriter(os))
            {
                osw.write("guids=");
                osw.write(TextUtils.join(",", needToDownload));
                osw.write("&guidsNoImage=");
                osw.write(TextUtils.join(",", needToDownloadNoIcon));
            }
        }
        try (InputStream is = c.getInputStream())
        {
            try (InputStreamReader isr = new InputStreamReader(is); BufferedReader br = new BufferedReader(isr))
            {
                try (JsonReader isJson = new JsonReader(br))
                {
                    ImageLists changes = BackupIo.parseBackup(context, isJson, true);
                    ArrayList<DownloadTask> devicesRemoved = new ArrayList<>(changes.userStations.children.size());
                    for (Object station : changes.userStations.children)
                    {
                        devicesRemoved.add((DownloadTask) station);
                    }
                    return devicesRemoved;
                }
            }
        }
    }

    /**
     * Flattens a group depth first, in tree order, into rows for user stations. Only negative
     * Integer ids count as user stations; positive ids and other entries are skipped. Each row
     * copies the station's GUID, version, dirty flag, image version and image-dirty flag from
     * preferences.
     */
    public static ArrayList<NamedItem> collectStations(Context context, TreeNode g)
    {
        ArrayList<NamedItem> result = new ArrayList<>(g.children.size());
        for (Object item : g.children)
        {
            if (item instanceof Integer)
            {
                int id = (int) item;
                if (id < 0)
                {
                    NamedItem cache = new NamedItem();
                    Station2 station = Station2.loadFromPrefs(context, id);
                    cache.name = station.getGuid();
                    cache.index = station.version;
                    cache.active = station.dirty;
                    cache.count = station.imageVersion;
                    cache.selected = station.imageDirty;
                    result.add(cache);
                }
            } else if (item instanceof TreeNode)
            {
                result.addAll(collectStations(context, (TreeNode) item));
            }
        }
        return result;
    }

    /**
     * Writes one station as a JSON object. The name, stream URLs, user agents, image and website
     * are URL-encoded as UTF-8 because they travel inside a form field. The image key is present
     * only when getImage is true, and holds null when the station has no stored image.
     */
    public static void writeStation(Context context, JsonWriter w, Station2 station, boolean getImage) throws IOException
    {
        w.beginObject();
        w.name("guid").value(station.getGuid());
        w.name("version").value(station.version);
        w.name("name").value(URLEncoder.encode(station.name, "UTF-8"));
        w.name("streams");

        w.beginArray();
        for (AudioInfo stream : station.streams)
        {
            w.beginObject();
            w.name("url").value(URLEncoder.encode(stream.payloadText(), "UTF-8"));
            String src = stream.title;
            // A stream without a title gets no userAgent key at all.
            if (!StringUtils.isEmpty(src))
            {
                w.name("userAgent").value(URLEncoder.encode(src, "UTF-8"));
            }
            w.endObject();
        }
        w.endArray();
        if (getImage)
        {
            String uploadData;
            Bitmap image = station.loadImage(context);
            if (image != null)
            {
                byte[] data;
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream())
                {
                    // The bitmap is PNG-encoded, which is lossless, then Base64-encoded on a
                    // single line with NO_WRAP before URL encoding.
                    image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    data = stream.toByteArray();
                }
                uploadData = URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
            } else
            {
                uploadData = null;
            }
            w.name("image").value(uploadData);
        }
        w.name("imageVersion").value(station.imageVersion);
        w.name("contact");
        w.beginArray();
        // The contact array always appears; it holds one website entry when the website is not
        // blank and is empty otherwise.
        if (!StringUtils.isBlank(station.website))
        {
            w.beginObject();
            w.name("type").value("website");
            w.name("value").value(URLEncoder.encode(station.website, "UTF-8"));
            w.endObject();
        }
        w.endArray();
        w.endObject();
    }

    public static final ArrayList<ServiceCallback> pendingSyncs = new ArrayList<>(5);

    /**
     * A call that does not change the flag does nothing. A real change posts a StartupTask to the
     * main thread's looper, so one task runs when a sync starts and one when it ends.
     */
    public static void setSyncing(Context context, boolean onOff)
    {
        if (syncing == onOff)
        {
            return;
        }
        syncing = onOff;
        new Handler(Looper.getMainLooper()).post(new StartupTask(context, 5));
    }
}
