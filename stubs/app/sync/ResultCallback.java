package app.sync;

/** Stand-in for datatransport's SynchronizationGuard.CriticalSection: call runs it and gives its result. */
public interface ResultCallback {
    // The merged hubs name the section's run call (BufferedInput) or persistChanges
    // (MultiActionHandler); each implements one of the two.
    default Object call() {
        return persistChanges();
    }

    default Object persistChanges() {
        return call();
    }
}
