package app.events;

// Stand-in for datatransport ClientHealthMetricsStore.
public class MetricsSource {
}
