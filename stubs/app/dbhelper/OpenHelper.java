package app.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper. */
public interface OpenHelper {
    SQLiteDatabase getWritableDatabase();
}
