package app.events;

// Stand-in for datatransport's EventStore cleanup side (removes events that are too old).
public interface EventCleaner {
}
