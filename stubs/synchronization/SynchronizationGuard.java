package synchronization;

// Stand-in for datatransport SynchronizationGuard.
public class SynchronizationGuard {
}
