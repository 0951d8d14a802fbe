package app.events;

// Stand-in for datatransport SQLiteEventStore (readCursor, queryContexts, recordDropped).
public class EventDatabase {
}
