package app.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for a settable ListenableFuture (androidx.work's SettableFuture): set or setException
 * completes it once; get waits for that.
 */
public class ObservableFuture implements Future {
    private boolean done;
    private boolean cancelled;
    private Object value;
    private Throwable failure;
    private final java.util.ArrayList<Runnable> listeners = new java.util.ArrayList<>();

    /** Runs the listener on the executor once the future is done (at once when it already is). */
    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    /**
     * This runs under the lock that set, setException and cancel hold, so each executor.execute
     * call happens inside it; AbstractFuture runs its listeners only after its state is released.
     */
    private void fire() {
        for (Runnable task : listeners) {
            task.run();
        }
        listeners.clear();
    }

    public synchronized boolean set(Object result) {
        if (done) {
            return false;
        }
        value = result;
        done = true;
        notifyAll();
        fire();
        return true;
    }

    /**
     * A null throwable is accepted here; AbstractFuture throws NullPointerException for it. With
     * failure still null, get returns null as if set(null) had been called.
     */
    public synchronized boolean setException(Throwable t) {
        if (done) {
            return false;
        }
        failure = t;
        done = true;
        notifyAll();
        fire();
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (done) {
            return false;
        }
        cancelled = true;
        done = true;
        notifyAll();
        fire();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
