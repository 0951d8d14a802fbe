package app.model;

// Stand-in for datatransport's TransportContext as stored: the backend's name, the priority and
// the extras.
public class EventContext {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    public EventContext(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
