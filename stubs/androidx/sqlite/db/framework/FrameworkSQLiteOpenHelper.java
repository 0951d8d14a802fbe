package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;

/**
 * Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper: a framework open helper
 * whose file lies in the no-backup folder when asked, handing create/upgrade/open to the callback.
 */
public final class FrameworkSQLiteOpenHelper extends SQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final SupportSQLiteOpenHelper.Callback callback;

    public FrameworkSQLiteOpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDirectory,
            boolean allowDataLossOnRecovery) {
        // allowDataLossOnRecovery is ignored here, while the library uses it to delete and
        // recreate a database that fails to open.
        super(context, useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getAbsolutePath() : name,
                null, callback.version);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(db);
    }
}
