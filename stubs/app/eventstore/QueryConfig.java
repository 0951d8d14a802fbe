package app.eventstore;

// Stand-in for datatransport's EventStoreConfig: the most events loaded at once and the age after
// which an event is dropped.
public class QueryConfig {
    public final int batchSize;
    public final long maxAgeMillis;

    public QueryConfig(int batchSize, long maxAgeMillis) {
        this.batchSize = batchSize;
        this.maxAgeMillis = maxAgeMillis;
    }
}
