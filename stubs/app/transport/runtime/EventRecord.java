package app.transport.runtime;

// Stand-in for datatransport EventInternal.
public class EventRecord {
}
