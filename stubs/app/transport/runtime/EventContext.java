package app.transport.runtime;

// Stand-in for datatransport's TransportContext as the scheduler sees it (backendName).
public class EventContext {
    public final String backendName;

    public EventContext(String backendName) {
        this.backendName = backendName;
    }
}
