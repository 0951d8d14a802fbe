package app.transport.runtime;

// Stand-in for datatransport's EventInternal: one event to send (its source name and payload).
public class EventRecord {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;

    public EventRecord(String transportName, byte[] payload, long eventMillis) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
    }
}
