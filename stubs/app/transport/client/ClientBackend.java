package app.transport.client;

// Stand-in for datatransport's CCT TransportBackend: decorate gives the event as it is sent.
// Nothing adds device details here, so it is the event as given.
public class ClientBackend implements app.transport.backend.EventBackend {
    public app.transport.runtime.EventRecord decorate(app.transport.runtime.EventRecord event) {
        return event;
    }
}
