package androidx.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper. */
public interface SupportSQLiteOpenHelper {
    /**
     * Returns the framework SQLiteDatabase; the library returns a SupportSQLiteDatabase and also
     * declares getReadableDatabase and close.
     */
    SQLiteDatabase getWritableDatabase();

    /** Stand-in for SupportSQLiteOpenHelper.Callback: the schema version and what to do on create and upgrade. */
    abstract class Callback {
        public final int version;

        protected Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SQLiteDatabase db);

        public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        public void onOpen(SQLiteDatabase db) {
        }
    }

    /** Stand-in for SupportSQLiteOpenHelper.Configuration: the database's context, file name and callback. */
    final class Configuration {
        public final Context context;
        public final Object name;
        public final Object callback;

        public Configuration(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }

    /** Stand-in for SupportSQLiteOpenHelper.Factory. */
    interface Factory {
        SupportSQLiteOpenHelper createOpenHelper(Configuration configuration);
    }
}
