package app.future;

/**
 * Stand-in for CallbackToFutureAdapter.Completer: onSuccess/onError complete it once; done,
 * value and error tell how.
 */
public class Callback {
    public boolean done;
    public Object value;
    public Throwable error;

    public synchronized boolean onSuccess(Object result) {
        if (done) {
            return false;
        }
        done = true;
        value = result;
        return true;
    }

    public synchronized boolean onError(Throwable t) {
        if (done) {
            return false;
        }
        done = true;
        error = t;
        return true;
    }
}
