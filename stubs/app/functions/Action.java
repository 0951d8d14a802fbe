package app.functions;

// Stand-in for kotlin.jvm.functions.Function (invoke).
public class Action {
}
