package tasks;

// Stand-in for gms tasks main-thread executor.
public class MainThreadExecutor {
}
