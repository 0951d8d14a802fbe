package tasks;

// Stand-in for Play services' Task: a result or a failure set once, with success and failure
// listeners that run on their executor as soon as the task completes (at once if it already has).
public class Task {
    /** OnSuccessListener */
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    /** OnFailureListener */
    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;
    private final java.util.ArrayList<Runnable> pending = new java.util.ArrayList<>();

    public Task addSuccessListener(final java.util.concurrent.Executor executor, final SuccessListener listener) {
        return whenDone(() -> {
            if (exception == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    public Task addFailureListener(final java.util.concurrent.Executor executor, final FailureListener listener) {
        return whenDone(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onFailure(exception));
            }
        });
    }

    private Task whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }

    /** Completes the task; false when it was already complete. */
    boolean complete(Object result, Exception exception) {
        java.util.ArrayList<Runnable> run;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            run = new java.util.ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    /** Tasks.forException */
    public static Task forException(Exception e) {
        Task task = new Task();
        // A null exception is not rejected here, so the task completes as a success with a null
        // result; Tasks.forException in Play services throws NullPointerException for null.
        task.complete(null, e);
        return task;
    }
}
