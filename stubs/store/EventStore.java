package store;

// Stand-in for datatransport EventStore.
public class EventStore {
}
