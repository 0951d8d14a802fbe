package synchronization;

// Stand-in for datatransport's SynchronizationGuard as its components hand it on.
public interface SynchronizationGuard {
}
