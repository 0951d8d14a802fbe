package app.func;

// Stand-in for kotlin Function0 / Callable (call).
public class Action {
}
