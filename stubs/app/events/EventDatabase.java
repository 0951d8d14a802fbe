package app.events;

// Stand-in for datatransport's SQLiteEventStore: the events waiting for upload and the dropped
// counts, in a database of the app's own. Nothing is uploaded from it here.
public class EventDatabase implements MetricsSource, EventCleaner {
    /** The store's clock. */
    public static class Clock {
        public long now() {
            return System.currentTimeMillis();
        }
    }

    public final Clock clock = new Clock();
    public final app.eventstore.QueryConfig config;
    private final android.database.sqlite.SQLiteOpenHelper helper;

    public EventDatabase(android.content.Context context, app.eventstore.QueryConfig config) {
        this.config = config;
        this.helper = new android.database.sqlite.SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
                db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {System.currentTimeMillis()});
            }

            // Upgrades do nothing here, while datatransport's SchemaManager runs its schema
            // migrations up to the new version.
            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Adds count to the dropped events of a log source for a reason. */
    public void recordDropped(long count, app.metrics.DropReason reason, String logSource) {
        recordDropped(count, reason.number, logSource);
    }

    protected void recordDropped(long count, int reason, String logSource) {
        android.database.sqlite.SQLiteDatabase db = getDatabase();
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[] {logSource, reason});
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[] {count, logSource, reason});
    }

    /** Reads a cursor with the handler and closes it. */
    public static Object readCursor(android.database.Cursor cursor, app.ui2.QueryHandler handler) {
        try {
            return handler.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Runs the query in one transaction. */
    public Object queryContexts(app.ui.ContextQuery query) {
        android.database.sqlite.SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = query.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
