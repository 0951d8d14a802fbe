package app.ui2;

// Stand-in for the datatransport cursor reader of the dropped-event table: each row (log source,
// reason, count) is gathered per log source into the builder, which then gives the metrics.
public class QueryHandler {
    private final app.events.EventDatabase store;
    private final java.util.HashMap<String, java.util.List<long[]>> bySource;
    private final app.work.MetricsBuilder builder;
    private final int kind;

    public QueryHandler(app.events.EventDatabase store, java.util.HashMap bySource, app.work.MetricsBuilder builder, int kind) {
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
        this.kind = kind;
    }

    public Object apply(android.database.Cursor cursor) {
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            java.util.List<long[]> drops = bySource.get(source);
            if (drops == null) {
                drops = new java.util.ArrayList<>();
                bySource.put(source, drops);
            }
            drops.add(new long[] {cursor.getInt(1), cursor.getLong(2)});
        }
        for (java.util.Map.Entry<String, java.util.List<long[]>> e : bySource.entrySet()) {
            builder.entries.add(e);
        }
        return new app.metrics.ClientStats(builder);
    }
}
