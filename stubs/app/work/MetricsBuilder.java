package app.work;

// Stand-in for datatransport ClientMetrics.Builder.
public class MetricsBuilder {
}
