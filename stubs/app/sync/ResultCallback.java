package app.sync;

/** Stand-in for datatransport's SynchronizationGuard.CriticalSection: call runs it and gives its result. */
public interface ResultCallback {
    Object call();
}
