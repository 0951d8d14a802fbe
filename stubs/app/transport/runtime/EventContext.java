package app.transport.runtime;

// Stand-in for datatransport TransportContext (backendName).
public class EventContext {
}
