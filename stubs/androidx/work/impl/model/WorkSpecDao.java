// Stand-in for androidx.work.impl.model.WorkSpecDao, as its generated WorkSpecDao_Impl: database =
// its WorkDatabase.
package androidx.work.impl.model;

import android.content.ContentValues;

import androidx.work.impl.WorkDatabase;

public final class WorkSpecDao {
    public final WorkDatabase database;

    public WorkSpecDao(WorkDatabase database) {
        this.database = database;
    }

    /** setState: the number of specs changed. */
    public int setState(int state, String id) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        return database.getWritableDatabase().update("workspec", values, "id=?", new String[] {id});
    }
}
