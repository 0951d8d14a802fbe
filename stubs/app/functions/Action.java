package app.functions;

// Stand-in for a Kotlin function of no arguments (Function0.invoke).
public interface Action {
    void invoke();
}
