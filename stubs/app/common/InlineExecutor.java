package app.common;

// Stand-in for a direct executor: runs each command at once on the calling thread.
public enum InlineExecutor implements java.util.concurrent.Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
