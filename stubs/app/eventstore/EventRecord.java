package app.eventstore;

// Stand-in for datatransport's PersistedEvent: a stored event's row id, its context and the event.
public class EventRecord {
    public final long id;
    public final Object source;
    public final app.eventdata.MetadataValue event;

    public EventRecord(long id, Object source, app.eventdata.MetadataValue event) {
        this.id = id;
        this.source = source;
        this.event = event;
    }
}
