package app.transport.scheduling;

// Stand-in for datatransport DefaultScheduler (LOGGER).
public class EventScheduler {
}
