package K2;

// Stand-in for a Firebase App Indexing task: its completion listeners (b, added with f) run once
// it completes; l() runs them if it already has.
public class n_2 {
    /** The listener queue (f adds one). */
    public static class Listeners {
        private final java.util.ArrayList<Runnable> pending = new java.util.ArrayList<>();

        public synchronized void f(Runnable listener) {
            pending.add(listener);
        }

        synchronized java.util.List<Runnable> take() {
            java.util.ArrayList<Runnable> out = new java.util.ArrayList<>(pending);
            pending.clear();
            return out;
        }
    }

    public final Listeners b = new Listeners();
    private boolean complete;

    public void complete() {
        synchronized (this) {
            complete = true;
        }
        l();
    }

    public void l() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        for (Runnable r : b.take()) {
            r.run();
        }
    }
}
