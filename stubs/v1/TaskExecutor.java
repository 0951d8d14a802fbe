package v1;

// Stand-in for the work runtime's task executor (execute a Runnable).
public interface TaskExecutor extends java.util.concurrent.Executor {
}
