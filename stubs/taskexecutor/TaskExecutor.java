package taskexecutor;

/** Stand-in for androidx's TaskExecutor: runs work on its executor. */
public interface TaskExecutor {
    void runOnExecutor(Runnable runnable);
}
