package v1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Stand-in for datatransport's SQLiteEventStore: a = the database, c = run a step on it in a
// transaction, b = the id of a stored transport context, i = count dropped events; o = clock,
// q = config, r = app namespace, s = the default encoding.
public class h_2 {
    public static final l1.b_2 s = new l1.b_2("proto");

    /** Stand-in for datatransport's Clock. */
    public interface Clock {
        long a();
    }

    public final SQLiteDatabase database;
    public final Clock o;
    public final a_2 q;
    public final java.util.function.Supplier<String> r;

    public h_2(SQLiteDatabase database, Clock clock, a_2 config, java.util.function.Supplier<String> namespace) {
        this.database = database;
        o = clock;
        q = config;
        r = namespace;
    }

    public SQLiteDatabase a() {
        return database;
    }

    public Object c(f_2 step) {
        SQLiteDatabase db = a();
        db.beginTransaction();
        try {
            Object result = step.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public static Long b(SQLiteDatabase db, o1.i_2 context) {
        // Matches only backend name and priority, so contexts differing only in extras share a
        // row; SQLiteEventStore also matches the extras column.
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ?",
                new String[]{context.a, String.valueOf(y1.a_2.a(context.c))}, null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    public void i(long count, r1.c_2 reason, String logSource) {
        // Always inserts a new row; SQLiteEventStore adds the count to an existing row for the
        // same source and reason.
        a().execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                new Object[]{logSource, reason.ordinal(), count});
    }
}
