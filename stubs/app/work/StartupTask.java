package app.work;

// Stand-in for datatransport WorkInitializer (store, scheduler) – cf. tree app.tasks.StartupTask (different).
public class StartupTask {
}
