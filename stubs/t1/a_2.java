package t1;

// Stand-in for datatransport's DefaultScheduler: d = the event store, a = the work scheduler.
public class a_2 {
    /** Stand-in for datatransport's WorkScheduler: a = schedule an upload for a context. */
    public interface Scheduler {
        void a(o1.i_2 context, int attempt, boolean force);
    }

    public final Scheduler a;
    public final Object d;

    public a_2(Scheduler scheduler, Object store) {
        a = scheduler;
        d = store;
    }
}
