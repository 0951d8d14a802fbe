// Stand-in for androidx.work.impl.Schedulers (renamed): dispatch = schedule, hands the enqueued work
// specs (state 0), at most the configured limit, to every scheduler.
package app.worker;

import android.database.Cursor;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

import storage.SqlQuery;

public final class CallbackDispatcher {
    public static void dispatch(Configuration configuration, WorkDatabase database, List<WorkCallback> schedulers) {
        if (schedulers == null || schedulers.isEmpty()) return;
        SqlQuery query = SqlQuery.acquire(1, "SELECT id FROM workspec WHERE state=0 LIMIT ?");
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
        for (WorkCallback scheduler : schedulers) scheduler.schedule(ids);
    }
}
