package app.async;

// Stand-in for gms ads internal Callable (call).
public class TaskSource {
}
