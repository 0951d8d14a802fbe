package app.work;

// Stand-in for datatransport's ClientMetrics.Builder: the time window, the dropped-event entries
// per log source, the storage totals and the app namespace.
public class MetricsBuilder {
    public Object timeWindow;
    public java.util.List entries;
    public Object totals;
    public String namespace;
}
