package app.future;

/**
 * Stand-in for CallbackToFutureAdapter.Completer under another name (app.futures.Callback does the
 * work): onSuccess/onError complete its future once.
 */
public class Callback extends app.futures.Callback {
    public boolean onSuccess(Object result) {
        return set(result);
    }

    public boolean onError(Throwable t) {
        return setException(t);
    }
}
