package U0;

// Stand-in for the work runtime's DirectExecutor: runs a task on the calling thread.
public enum l_2 implements java.util.concurrent.Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
