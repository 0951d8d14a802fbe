package app.common;

// Stand-in for the listener that sets a shared flag when a future is cancelled, so its task skips
// the work.
public class AtomicFlagListener implements Runnable {
    private final java.util.concurrent.atomic.AtomicBoolean flag;
    private final int kind;

    public AtomicFlagListener(java.util.concurrent.atomic.AtomicBoolean flag, int kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        flag.set(true);
    }
}
