/*
 * Opens or creates the database in the constructor and keeps the writable handle; the helper
 * methods run their SQL on it directly, on the calling thread.
 */
package app.station.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database "app.db": the song-title history (TitleGroups, Titles), the titles
 * collection (Collection), the equalizer presets (EqPreset) and the equalizer set per output device
 * and station (Config).
 */
public final class AppDatabase extends SQLiteOpenHelper {
    public final SQLiteDatabase database;
    public final SQLiteDatabase sqlite;

    public AppDatabase(Context context) {
        super(context, "app.db", null, 1);
        // getWritableDatabase runs onCreate on first use, so construction does disk work; both
        // fields refer to the same handle.
        database = sqlite = getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TitleGroups (Id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime INTEGER, StationId INTEGER)");
        // The id columns carry no foreign keys or indexes, so nothing in the schema ties rows
        // across tables.
        db.execSQL("CREATE TABLE Titles (Id INTEGER PRIMARY KEY AUTOINCREMENT, GroupId INTEGER, DateTime INTEGER, StationId INTEGER, Title TEXT, Artist TEXT)");
        db.execSQL("CREATE TABLE Collection (Id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime INTEGER, Title TEXT, Artist TEXT)");
        db.execSQL("CREATE TABLE EqPreset (Name TEXT PRIMARY KEY, Gain TEXT)");
        // Config has no primary key, so several rows for the same device and station can exist;
        // Enabled starts at 1.
        db.execSQL("CREATE TABLE Config (Device TEXT, StationId INTEGER, Preset TEXT, Gain TEXT, Enabled INTEGER DEFAULT 1)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final boolean hasEqPreset(String name) {
        // try-with-resources closes the cursor; Name is the primary key, so at most one row can
        // match.
        try (Cursor cursor = database.rawQuery("SELECT 1 FROM EqPreset WHERE Name = ?", new String[]{name})) {
            return cursor.moveToNext();
        }
    }

    /** Switches the equalizer on or off in every stored setting. */
    public final void setFlag(boolean enabled) {
        database.execSQL("UPDATE Config SET Enabled = ?", new Object[]{enabled ? 1 : 0});
    }

    /** Drops the setting kept for the device and station; null stands for "any device"/"any station". */
    public final void deleteConfig(String device, Integer stationId) {
        // IS instead of = lets a null argument match rows whose column is NULL, which = never
        // would. Example: (null, 5) deletes the rows stored with a null device and station 5.
        database.execSQL("DELETE FROM Config WHERE Device IS ? AND StationId IS ?", new Object[]{device, stationId});
    }
}
