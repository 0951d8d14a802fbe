package app.eventstore;

// Stand-in for datatransport's SQLiteEventStore as the upload side uses it: the events of a
// context, loaded in batches, the error counts, and the list form of row ids. The work is done by
// app.events.EventDatabase.
public class EventDatabase extends app.events.EventDatabase {
    public EventDatabase(android.content.Context context, app.eventstore.QueryConfig config) {
        super(context, config);
    }

    public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    /** "(1,2,3)" for ids 1, 2 and 3. */
    public static String toSqlList(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        java.util.Iterator it = ids.iterator();
        while (it.hasNext()) {
            sb.append(((Number) it.next()).longValue());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append(')').toString();
    }

    public void recordError(long count, app.payload.PayloadError reason, String logSource) {
        recordDropped(count, reason.number, logSource);
    }

    /** The events of a context, oldest first, at most limit of them. */
    public java.util.ArrayList<EventRecord> loadEvents(android.database.sqlite.SQLiteDatabase db, app.eventdata.QueryParams context, int limit) {
        java.util.ArrayList<EventRecord> out = new java.util.ArrayList<>();
        String extras = context.extras == null ? null : android.util.Base64.encodeToString(context.extras, 0);
        String sql = "SELECT e._id, e.transport_name, e.timestamp_ms, e.payload FROM events AS e, transport_contexts AS t"
                + " WHERE e.context_id = t._id AND t.backend_name = ? AND t.priority = ? AND "
                + (extras == null ? "t.extras IS NULL" : "t.extras = ?") + " ORDER BY e._id LIMIT ?";
        String[] args = extras == null
                ? new String[] {context.name, String.valueOf(context.priority.ordinal()), String.valueOf(limit)}
                : new String[] {context.name, String.valueOf(context.priority.ordinal()), extras, String.valueOf(limit)};
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Each event here gets an empty metadata map. Datatransport's store also reads
                // that event's rows from event_metadata into it.
                out.add(new EventRecord(c.getLong(0), context,
                        new app.eventdata.MetadataValue(c.getString(1), c.getBlob(3), c.getLong(2), new java.util.HashMap<>())));
            }
        }
        return out;
    }
}
