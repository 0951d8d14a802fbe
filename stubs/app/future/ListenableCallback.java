package app.future;

/**
 * Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter.Resolver: asFuture hands the
 * completer to the work and returns a label of it.
 */
public interface ListenableCallback {
    Object asFuture(Callback callback);
}
