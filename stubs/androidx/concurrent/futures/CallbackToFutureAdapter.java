// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter, for its Completer
// (app.futures.Callback does the work).
package androidx.concurrent.futures;

public final class CallbackToFutureAdapter {
    public static class Completer extends app.futures.Callback {
    }
}
