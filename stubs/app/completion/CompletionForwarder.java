package app.completion;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.function.Consumer;

/**
 * Stand-in for the completion handler of kotlinx-coroutines-guava's asListenableFuture (renamed):
 * handed the job's outcome when it completes (its value, or the Throwable it failed with), it
 * completes the completer the same way. kind 2 is the only kind used.
 */
public final class CompletionForwarder implements Consumer<Object> {
    private final CallbackToFutureAdapter.Completer callback;
    private final int kind;
    private final Object job;

    public CompletionForwarder(CallbackToFutureAdapter.Completer callback, int kind, Object job) {
        this.callback = callback;
        this.kind = kind;
        this.job = job;
    }

    @Override
    public void accept(Object outcome) {
        if (outcome instanceof Throwable) {
            callback.setException((Throwable) outcome);
        } else {
            callback.set(outcome);
        }
    }
}
