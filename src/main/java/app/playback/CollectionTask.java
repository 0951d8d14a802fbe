/*
 * A Runnable built for one title and one action and run off the main thread. It writes or deletes
 * a Collection row, then posts the screen update to the repository's main handler.
 */
package app.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.SimpleRecord;
import app.model.TrackItem;
import app.ui2.BackgroundTask;
import app.ui2.TaskRunnable;

/**
 * Worker-thread part of saving a title to the collection (kind 0) or removing it (kind 1); the
 * screens are then updated on the main thread.
 */
public final class CollectionTask implements Runnable {
    public final CollectionRepository repository;
    public final TrackItem track;
    public final Context context;
    public final int kind;

    public CollectionTask(CollectionRepository repository, TrackItem track, Context context, int kind) {
        this.repository = repository;
        this.track = track;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 0 goes down the removal path below.
        if (kind == 0) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("DateTime", time);
            values.put("Title", track.title);
            values.put("Artist", track.artist);
            long id = repository.database.database.insert("Collection", null, values);
            // insert returns -1 when the row could not be written, so the screens are told only of
            // a row that exists, with the same time stored in it.
            if (id >= 0) {
                repository.mainHandler.post(new TaskRunnable(repository, new SimpleRecord(track.title, track.artist, id, time), context, 10));
            }
            return;
        }
        Long key = null;
        // Only the first matching row is removed, so one call drops one of several equal entries.
        try (Cursor cursor = repository.database.database.rawQuery("SELECT Id FROM Collection WHERE Title IS ? AND Artist IS ? LIMIT 1", new String[]{track.title, track.artist})) {
            if (cursor.moveToNext()) {
                key = cursor.getLong(0);
            }
        }
        if (key != null) {
            repository.database.database.delete("Collection", "Id=?", new String[]{String.valueOf(key)});
        }
        // Posted even when no row matched, in which case the key is null.
        repository.mainHandler.post(new BackgroundTask(repository, key, context, track, 5));
    }
}
