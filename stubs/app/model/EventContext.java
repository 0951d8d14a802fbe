package app.model;

// Stand-in for datatransport TransportContext (queryContexts).
public class EventContext {
}
