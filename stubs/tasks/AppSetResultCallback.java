package tasks;

// Stand-in for Play services' TaskCompletionSource: the side that completes its task, with the
// result (setResult / onSuccess) or a failure (setException / onFailure).
public class AppSetResultCallback {
    public final Task task = new Task();

    public void setResult(Object result) {
        // Play services throws DuplicateTaskCompletionException, a subclass of
        // IllegalStateException, where this stub throws a plain IllegalStateException.
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        if (!task.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void onSuccess(Object result) {
        setResult(result);
    }

    public void onFailure(Exception e) {
        setException(e);
    }
}
