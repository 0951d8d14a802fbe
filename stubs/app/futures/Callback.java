package app.futures;

import app.async.ObservableFuture;

/** Stand-in for CallbackToFutureAdapter.Completer: set/setException complete its future. */
public class Callback {
    public final ObservableFuture future = new ObservableFuture();

    public boolean set(Object result) {
        return future.set(result);
    }

    public boolean setException(Throwable t) {
        return future.setException(t);
    }
}
