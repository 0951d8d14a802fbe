package app.function;

// Stand-in for a Kotlin function of no arguments run for its effect (Function0 as Runnable.run);
// as a value-giving call (app.func.Action) it gives nothing.
public interface Action extends app.func.Action {
    void run();

    @Override
    default Object call() {
        run();
        return null;
    }
}
