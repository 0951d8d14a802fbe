package app.ui2;

// Stand-in for datatransport's scheduling critical section: the event is kept in the store for its
// context. No upload is scheduled: nothing leaves the machine.
public class ScheduleTask implements java.util.concurrent.Callable<Object> {
    private final app.transport.scheduling.EventScheduler scheduler;
    private final app.transport.runtime.EventContext context;
    private final app.transport.runtime.EventRecord event;
    private final int kind;

    public ScheduleTask(app.transport.scheduling.EventScheduler scheduler, app.transport.runtime.EventContext context,
            app.transport.runtime.EventRecord event, int kind) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object call() {
        ((app.transport.store.EventStore) scheduler.guard).persist(context, event);
        return null;
    }
}
