package app.transport.store;

// Stand-in for datatransport's EventStore as the scheduler uses it: the events kept on the
// device, per context, stored in critical sections (runCritical) run one at a time.
public class EventStore implements app.transport.sync.SyncGuard {
    public final java.util.LinkedHashMap<String, java.util.ArrayList<app.transport.runtime.EventRecord>> events = new java.util.LinkedHashMap<>();

    /**
     * The section runs under this object's lock, with no database transaction. Datatransport's
     * SQLite store runs it inside a transaction, which it retries while the database is locked.
     */
    public synchronized Object runCritical(java.util.concurrent.Callable<?> section) throws Exception {
        return section.call();
    }

    public synchronized void persist(app.transport.runtime.EventContext context, app.transport.runtime.EventRecord event) {
        java.util.ArrayList<app.transport.runtime.EventRecord> list = events.get(context.backendName);
        if (list == null) {
            list = new java.util.ArrayList<>();
            events.put(context.backendName, list);
        }
        list.add(event);
    }
}
