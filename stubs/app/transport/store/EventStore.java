package app.transport.store;

// Stand-in for datatransport EventStore (runCritical).
public class EventStore {
}
