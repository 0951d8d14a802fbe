package app.dbhelper;

/** Stand-in for SupportSQLiteOpenHelper.Factory. */
public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfig config);
}
