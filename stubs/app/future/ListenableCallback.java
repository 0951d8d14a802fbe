package app.future;

/**
 * Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter.Resolver: asFuture hands the
 * completer to the work and returns a label of it.
 */
public interface ListenableCallback {
    // The merged hubs name it asFuture (BufferedInput) or handleRequest (MultiActionHandler); each
    // implements one of the two.
    default Object asFuture(Callback callback) {
        return handleRequest(callback);
    }

    default Object handleRequest(Callback callback) {
        return asFuture(callback);
    }
}
