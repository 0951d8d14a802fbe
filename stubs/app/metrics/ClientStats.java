package app.metrics;

// Stand-in for datatransport ClientMetrics (defaultCount).
public class ClientStats {
}
