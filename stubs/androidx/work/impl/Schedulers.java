// Stand-in for androidx.work.impl.Schedulers: schedule hands the enqueued work specs (state 0), at
// most the configured limit, to every scheduler.
package androidx.work.impl;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.work.Configuration;

import java.util.ArrayList;
import java.util.List;

public final class Schedulers {
    public static void schedule(Configuration configuration, WorkDatabase database, List<Scheduler> schedulers) {
        if (schedulers == null || schedulers.isEmpty()) return;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT id FROM workspec WHERE state=0 LIMIT ?");
        query.bindString(1, String.valueOf(configuration.maxSchedulerLimit));
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = database.m(query);
        try {
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
        } finally {
            cursor.close();
            query.release();
        }
        if (ids.isEmpty()) return;
        for (Scheduler scheduler : schedulers) scheduler.schedule(ids);
    }
}
