package scheduling;

// Stand-in for datatransport's WorkInitializer (executor, store, scheduler, guard).
public class WorkInitializer extends app.work.StartupTask {
    public final java.util.concurrent.Executor executor;
    public final synchronization.SynchronizationGuard guard;

    public WorkInitializer(java.util.concurrent.Executor executor, store.EventStore store, WorkScheduler scheduler,
            synchronization.SynchronizationGuard guard) {
        super(store, scheduler);
        this.executor = executor;
        this.guard = guard;
    }
}
