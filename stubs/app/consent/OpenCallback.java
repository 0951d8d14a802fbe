package app.consent;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for SupportSQLiteOpenHelper.Callback: the schema version and what to do on create and upgrade. */
public abstract class OpenCallback {
    public final int version;

    protected OpenCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
