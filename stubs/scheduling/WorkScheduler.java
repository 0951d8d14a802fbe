package scheduling;

// Stand-in for datatransport's WorkScheduler: schedule asks for an upload of a context's events;
// with nothing to leave the machine, none is ever scheduled. processor keeps the work items
// started through it.
public class WorkScheduler {
    /** The work processor: enqueue starts an item. */
    public static class Processor {
        public final java.util.ArrayList<Object> started = new java.util.ArrayList<>();

        public synchronized boolean enqueue(Object item, int reason) {
            if (started.contains(item)) {
                return false;
            }
            started.add(item);
            return true;
        }
    }

    public final Processor processor = new Processor();

    public void schedule(app.model.EventContext context, int attempt, boolean force) {
        // Only logs, where datatransport's schedulers register a job or alarm for the upload.
        android.util.Log.d("WorkScheduler", "Upload for context " + context.backendName + " is not scheduled: events stay on the device");
    }
}
