package scheduling;

// Stand-in for datatransport WorkInitializer (executor, store, scheduler, guard).
public class WorkInitializer {
}
