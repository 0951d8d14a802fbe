package app.ui;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the fragment manager's queued runnable (obfuscated as a hub in the library): kind
 * 12 brings the manager's fragments back to their states once a back transition was cancelled.
 */
public final class QueuedTask implements Runnable {
    public final FragmentManager manager;
    public final int kind;

    public QueuedTask(FragmentManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            manager.D();
        }
    }
}
