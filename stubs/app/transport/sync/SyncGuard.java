package app.transport.sync;

// Stand-in for datatransport SynchronizationGuard.
public class SyncGuard {
}
