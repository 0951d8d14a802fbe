// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter, for its Completer (set and
// setException complete its future once) and its Resolver (attachCompleter hands the completer to
// the work and returns a label of it).
package androidx.concurrent.futures;

import app.async.ObservableFuture;

public final class CallbackToFutureAdapter {
    public interface Resolver {
        Object attachCompleter(Completer completer);
    }

    /**
     * Lacks the library's finalizer, which fails a never-completed future when the completer is
     * collected.
     */
    public static class Completer {
        public final ObservableFuture future = new ObservableFuture();

        public boolean set(Object result) {
            return future.set(result);
        }

        public boolean setException(Throwable t) {
            return future.setException(t);
        }
    }
}
