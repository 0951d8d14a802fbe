package i3;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.google.android.material.snackbar.SnackbarManager: shows one bar at a time and
 * dismisses it when its time is up; q pauses and r restarts that timer (while the bar is dragged).
 */
public final class SnackbarManager {
    private static SnackbarManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private h_2 current;
    private final Runnable timeout = () -> {
        h_2 bar = current;
        if (bar != null) {
            bar.a(2);
        }
    };

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    void show(h_2 bar) {
        // Shows the new bar at once; the library instead queues it until the old one is dismissed.
        if (current != null && current != bar) {
            current.a(4);
        }
        current = bar;
        schedule(bar);
    }

    void dismissed(h_2 bar) {
        if (current == bar) {
            handler.removeCallbacks(timeout);
            current = null;
        }
    }

    private void schedule(h_2 bar) {
        handler.removeCallbacks(timeout);
        int duration = bar.duration;
        if (duration == -2) {
            return;
        }
        handler.postDelayed(timeout, duration > 0 ? duration : duration == -1 ? 1500 : 2750);
    }

    /** pauseTimeout */
    public void q(Object callback) {
        if (current != null && current.t == callback) {
            handler.removeCallbacks(timeout);
        }
    }

    /** restoreTimeoutIfPaused */
    public void r(Object callback) {
        // Reschedules even if q never paused the timer, unlike the library, which restores only a
        // paused one.
        if (current != null && current.t == callback) {
            schedule(current);
        }
    }
}
