package app.work;

// Stand-in for datatransport's WorkInitializer state: the event store and the scheduler that the
// stored contexts are handed to on start.
public class StartupTask {
    public final Object store;
    public final scheduling.WorkScheduler scheduler;

    public StartupTask(Object store, scheduling.WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
