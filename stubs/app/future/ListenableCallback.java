package app.future;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

/**
 * Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter.Resolver: asFuture hands the
 * completer to the work and returns a label of it.
 */
public interface ListenableCallback {
    // The merged hubs name it asFuture (BufferedInput) or handleRequest (MultiActionHandler); each
    // implements one of the two.
    default Object asFuture(Completer callback) {
        return handleRequest(callback);
    }

    default Object handleRequest(Completer callback) {
        return asFuture(callback);
    }
}
