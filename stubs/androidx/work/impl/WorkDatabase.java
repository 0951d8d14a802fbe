// Stand-in for androidx.work.impl.WorkDatabase: WorkManager's SQLite store of work specs (workspec:
// id, state, worker_class_name) and their tags (worktag). t() = workSpecDao, b() =
// assertNotMainThread, m() = query.
package androidx.work.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.model.WorkSpecDao;

public class WorkDatabase extends SQLiteOpenHelper {
    final WorkSpecDao dao = new WorkSpecDao(this);

    public WorkDatabase(Context context) {
        super(context, "androidx.work.workdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL, worker_class_name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final WorkSpecDao t() {
        return dao;
    }

    public final void b() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public final Cursor m(RoomSQLiteQuery query) {
        return getReadableDatabase().rawQuery(query.sql, query.getArgs());
    }
}
