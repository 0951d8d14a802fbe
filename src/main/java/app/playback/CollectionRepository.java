/*
 * Holds one shared database and collection tree per process, created lazily by getInstance with
 * the application context. Database work is meant to go through workerHandler, whose own thread
 * starts in the constructor, and mainHandler carries results back to the UI. The two static lists
 * are the open screens those results are pushed to. getCollectionItems joins the tree kept in
 * cache with rows read from the Collection table, so both must agree on record ids.
 */
package app.playback;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.cache.ActivityHolder;
import app.model.ItemGroup;
import app.model.SimpleRecord;
import app.model.TreeNode;
import app.station.db.AppDatabase;
import app.ui2.TitlesCollectionFragment;

import java.util.ArrayList;

/**
 * The song-title history and the titles collection: their database, the collection tree, a worker
 * thread for the database work and the open screens to tell.
 */
public final class CollectionRepository {
    public static CollectionRepository instance;
    /** Open collection screens. */
    public static final ArrayList<TitlesCollectionFragment> refreshListeners = new ArrayList<>();
    /** Open history screens. */
    public static final ArrayList pendingTitles = new ArrayList();
    public final AppDatabase database;
    public final ActivityHolder cache;
    public final Handler workerHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CollectionRepository(Context context) {
        database = new AppDatabase(context);
        cache = new ActivityHolder(context);
        // The thread is started before its looper is read, because getLooper waits until the
        // started thread has one.
        HandlerThread thread = new HandlerThread("collection");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so two threads calling at once cannot build two repositories with two
     * databases; the application context is kept so no activity outlives its screen through this
     * singleton.
     */
    public static synchronized CollectionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CollectionRepository(context.getApplicationContext());
        }
        return instance;
    }

    /** The collection's top level: its folders, then its saved titles. */
    public final ArrayList getCollectionItems() {
        ArrayList items = new ArrayList();
        // The root's children are either TreeNode folders or Long row ids of saved titles, and the
        // result keeps their order.
        for (Object child : cache.root.children) {
            if (child instanceof TreeNode) {
                items.add(new ItemGroup(((TreeNode) child).tag, ((TreeNode) child).children));
            } else {
                // An id whose row is gone is left out rather than shown as an empty entry.
                SimpleRecord record = getRecord((Long) child);
                if (record != null) {
                    items.add(record);
                }
            }
        }
        return items;
    }

    public final SimpleRecord getRecord(long id) {
        // Runs the query on the calling thread; with id 7 it reads the row whose Id is "7" and
        // returns null when none matches.
        try (Cursor cursor = database.database.rawQuery("SELECT Title, Artist, DateTime FROM Collection WHERE Id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToNext() ? new SimpleRecord(cursor.getString(0), cursor.getString(1), id, cursor.getLong(2)) : null;
        }
    }
}
