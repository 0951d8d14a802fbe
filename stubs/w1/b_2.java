package w1;

// Stand-in for datatransport's SynchronizationGuard.CriticalSection: d() runs the guarded work.
public interface b_2 {
    Object d();
}
