package app.transport.scheduling;

// Stand-in for datatransport's DefaultScheduler: the backends by name and the store's guard.
public class EventScheduler {
    public static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("DefaultScheduler");

    public final java.util.HashMap<String, app.transport.backend.EventBackend> backends = new java.util.HashMap<>();
    public final app.transport.sync.SyncGuard guard;

    public EventScheduler(app.transport.sync.SyncGuard guard) {
        this.guard = guard;
    }
}
