package app.transport.client;

// Stand-in for datatransport TransportBackend (decorate).
public class ClientBackend {
}
