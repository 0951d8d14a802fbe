package kotlinx.coroutines;

// Stand-in for kotlinx.coroutines.JobSupport (the Job implementation): completes once, with a value
// or a Throwable, and hands that outcome to its completion handlers (invokeOnCompletion); a handler
// added after the job completed gets it at once when invokeImmediately is set.
public class JobSupport {
    private final java.util.ArrayList<java.util.function.Consumer<Object>> handlers = new java.util.ArrayList<>();
    private boolean completed;
    private Object outcome;

    /**
     * Unlike the library, onCancelling is ignored, no DisposableHandle is returned and handlers
     * get the value, not just the failure cause (null on success).
     */
    public void invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, java.util.function.Consumer<Object> handler) {
        Object done;
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
            done = outcome;
        }
        if (invokeImmediately) {
            handler.accept(done);
        }
    }

    /** Completes the job with a value, or with the Throwable it failed with. */
    protected void complete(Object outcome) {
        java.util.ArrayList<java.util.function.Consumer<Object>> run;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.outcome = outcome;
            run = new java.util.ArrayList<>(handlers);
            handlers.clear();
        }
        for (java.util.function.Consumer<Object> h : run) {
            h.accept(outcome);
        }
    }
}
