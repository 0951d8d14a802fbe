// Stand-in for androidx.work.Operation.State.FAILURE (renamed): an operation failed with throwable.
package app.core;

public final class ErrorResult {
    public final Throwable throwable;

    public ErrorResult(Throwable throwable) {
        this.throwable = throwable;
    }
}
