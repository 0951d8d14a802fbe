/*
 * Collects one folder's changes in public lists that the sync code fills after construction, then
 * serializes them with the static writeTo into a JsonWriter the caller has opened. writeTo emits
 * one complete object, so the writer must be at a value position when it is called. Every item
 * passes through writeItem, which picks its JSON form by the item's runtime type.
 */
package app.playback;

import android.util.JsonWriter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.model.TreeNode;

/**
 * The changes of one folder of a favourites tree since the last sync: the folder's path of node
 * ids, its size now and before, the items added or moved (each with the item above it), the items
 * deleted and the subfolders renamed.
 */
public final class TreeDiff {
    public final ArrayList<String> group;
    public final int size;
    public final int previousSize;
    /**
     * The lists start with capacity 1 and stay empty unless the caller adds to them; an empty list
     * is still written, as [].
     */
    public final ArrayList<ItemPair> added = new ArrayList<>(1);
    public final ArrayList<ItemPair> moved = new ArrayList<>(1);
    public final ArrayList<Object> deleted = new ArrayList<>(1);
    public final ArrayList<ItemPair> changed = new ArrayList<>(1);

    public TreeDiff(ArrayList<String> group, int size, int previousSize) {
        this.group = group;
        this.size = size;
        this.previousSize = previousSize;
    }

    /**
     * Writes {"group":[ids],"size":n,"previousSize":n,"added":[[item,above]],"moved":[[item,above]],
     * "deleted":[item],"changed":[folder]}; an item is a station id, a user station's guid or a
     * folder {"id","name" (URL-encoded, as the form body needs),attributes…}.
     */
    public static void writeTo(TreeDiff diff, JsonWriter w) throws IOException {
        w.beginObject();
        w.name("group").beginArray();
        for (String id : diff.group) w.value(id);
        w.endArray();
        w.name("size").value(diff.size);
        w.name("previousSize").value(diff.previousSize);
        writePairs(w, "added", diff.added);
        writePairs(w, "moved", diff.moved);
        w.name("deleted").beginArray();
        for (Object item : diff.deleted) writeItem(w, item);
        w.endArray();
        w.name("changed").beginArray();
        // Only the first item of each changed pair is written, so the pair's second item never
        // reaches the output.
        for (ItemPair pair : diff.changed) writeItem(w, pair.first);
        w.endArray();
        w.endObject();
    }

    static void writePairs(JsonWriter w, String name, ArrayList<ItemPair> pairs) throws IOException {
        w.name(name).beginArray();
        for (ItemPair pair : pairs) {
            w.beginArray();
            writeItem(w, pair.first);
            writeItem(w, pair.second);
            w.endArray();
        }
        w.endArray();
    }

    /**
     * Null becomes JSON null, a Number a JSON number, a TreeNode an object, and anything else its
     * toString text.
     */
    public static void writeItem(JsonWriter w, Object item) throws IOException {
        if (item == null) {
            w.nullValue();
        } else if (item instanceof Number) {
            w.value((Number) item);
        } else if (item instanceof TreeNode) {
            TreeNode node = (TreeNode) item;
            w.beginObject();
            node.writeTo(w);
            // Example: a tag "Rock & Pop" is written as "Rock+%26+Pop", and a null tag gives
            // "name":null. URLEncoder's UnsupportedEncodingException is an IOException, so the
            // method's throws clause covers it.
            w.name("name").value(node.tag == null ? null : URLEncoder.encode(node.tag, "UTF-8"));
            w.endObject();
        } else {
            w.value(item.toString());
        }
    }
}
