package app.playback;

import android.content.Context;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import app.model.AudioInfo;
import app.model.ResultException;
import app.model.TreeNode;
import auth.AuthResult;

/**
 * Reads the backup format the sync server answers with:
 * {"favorites":[item…],"user_stations":[item…],"stations":[{"guid","version","imageVersion"}…]},
 * where an item is a station id, a user station's guid, a folder {"id","name",…,"items":[item…]}
 * or a whole user station {"guid","version","imageVersion","name","streams":[{"url","userAgent"}],
 * "contact":[{"type","value"}],"image":base64|null}. An answer {"code":n,"message":"…"} is an error.
 */
public abstract class BackupIo {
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
        TreeNode folder = new TreeNode(null, null, new HashMap());
        DownloadTask station = new DownloadTask();
        boolean isStation = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "id": folder.nodeId = reader.nextString(); break;
                case "name": folder.tag = station.localPath = decode(reader.nextString()); break;
                case "items": readItems(context, reader, folder); break;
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
                        if ("website".equals(type)) station.text = value;
                    }
                    reader.endArray();
                    break;
                case "image":
                    station.loading = true;
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                    } else {
                        byte[] png = Base64.decode(decode(reader.nextString()), Base64.DEFAULT);
                        File file = File.createTempFile("sync", "temp.png", context.getCacheDir());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(png);
                        }
                        station.file = file;
                    }
                    break;
                default:
                    folder.readAttribute(reader, name);
            }
        }
        reader.endObject();
        return isStation ? station : folder;
    }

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

    static String decode(String s) throws IOException {
        return s == null ? null : URLDecoder.decode(s, "UTF-8");
    }
}
