package app.ui;

/**
 * Stand-in for a library Runnable that the shrinker placed here (obfuscated): kind 13 runs a
 * u1.WorkTracker's scheduling.
 */
public final class PendingTask implements Runnable {
    public final Object target;
    public final int kind;

    public PendingTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((u1.WorkTracker) target).scheduleAll();
        }
    }
}
