package app.eventstore;

// Stand-in for datatransport's store function run in a transaction (persistChanges).
public interface EventStoreCallback {
    Object persistChanges();
}
