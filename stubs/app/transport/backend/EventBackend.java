package app.transport.backend;

// Stand-in for datatransport's TransportBackend.
public interface EventBackend {
}
