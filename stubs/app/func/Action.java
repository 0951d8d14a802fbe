package app.func;

// Stand-in for a Kotlin/Java function of no arguments that gives a value (Callable.call).
public interface Action {
    Object call() throws Exception;
}
