package store;

// Stand-in for datatransport's EventStore as its components hand it on.
public interface EventStore {
}
