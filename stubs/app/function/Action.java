package app.function;

// Stand-in for a Kotlin function of no arguments run for its effect (Function0 as Runnable.run).
public interface Action {
    void run();
}
