package app.dbhelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Stand-in for SupportSQLiteOpenHelper.Factory. */
public interface OpenHelperFactory {
    SupportSQLiteOpenHelper createOpenHelper(OpenHelperConfig config);
}
