package app.metrics;

// Stand-in for datatransport's ClientMetrics: dropped-event counts per log source, as read from
// the event database.
public class ClientStats {
    public static final int defaultCount = 0;

    public final Object timeWindow;
    public final java.util.List entries;
    public final Object totals;
    public final String namespace;

    public ClientStats(app.work.MetricsBuilder builder) {
        this.timeWindow = builder.timeWindow;
        this.entries = builder.entries;
        this.totals = builder.totals;
        this.namespace = builder.namespace;
    }
}
