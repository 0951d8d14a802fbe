package tasks;

// Stand-in for Play services' TaskExecutors (MAIN_THREAD).
public class ExecutorHolder {
    public static final MainThreadExecutor mainThread = new MainThreadExecutor();
}
