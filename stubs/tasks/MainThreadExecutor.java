package tasks;

// Stand-in for Play services' main-thread executor (TaskExecutors.MAIN_THREAD): runs each
// command on the main looper.
public class MainThreadExecutor implements java.util.concurrent.Executor {
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
