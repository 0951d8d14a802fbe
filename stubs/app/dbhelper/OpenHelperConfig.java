package app.dbhelper;

import android.content.Context;

/** Stand-in for SupportSQLiteOpenHelper.Configuration: the database's context, file name and callback. */
public final class OpenHelperConfig {
    public final Context context;
    public final Object name;
    public final Object callback;

    public OpenHelperConfig(Context context, String name, app.consent.OpenCallback callback) {
        this.context = context;
        this.name = name;
        this.callback = callback;
    }
}
