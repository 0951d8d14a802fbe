package app.function;

// Stand-in for kotlin.jvm.functions.Function0 / Runnable (run).
public class Action {
}
