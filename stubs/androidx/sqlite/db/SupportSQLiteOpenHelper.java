package androidx.sqlite.db;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper. */
public interface SupportSQLiteOpenHelper {
    SQLiteDatabase getWritableDatabase();
}
