package app.events;

// Stand-in for datatransport's ClientHealthMetricsStore: the store of dropped-event counts.
public interface MetricsSource {
}
