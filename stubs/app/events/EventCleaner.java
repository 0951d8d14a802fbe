package app.events;

// Stand-in for datatransport EventStore cleaner interface.
public class EventCleaner {
}
