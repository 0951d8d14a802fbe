package C2;

// Stand-in for the consent SDK's executor: runs each task on the main looper.
public class E_2 implements java.util.concurrent.Executor {
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
