package app.transport.backend;

// Stand-in for datatransport TransportBackend.
public class EventBackend {
}
