package app.transport.sync;

// Stand-in for datatransport's SynchronizationGuard (the store's critical sections).
public interface SyncGuard {
}
