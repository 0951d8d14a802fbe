// Stand-in for androidx.work.Operation (renamed): SUCCESS is the one success state.
package app.core;

public final class UseCaseRunner {
    public static final Success SUCCESS = new Success();

    private UseCaseRunner() {
    }
}
