package exec;

/** Stand-in for a library background executor. */
public interface BackgroundExecutor extends java.util.concurrent.Executor {
}
