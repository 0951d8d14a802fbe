package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.l_2;
import androidx.lifecycle.t_2;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity.OnBackPressedDispatcher: the last added enabled callback takes a
 * back press; with none enabled the fallback runs.
 */
public final class OnBackPressedDispatcher {
    private final ArrayList<x_2> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** addCallback(owner, callback): removed again when the owner's lifecycle is destroyed. */
    public void a(Object owner, x_2 callback) {
        // AndroidX skips a callback whose owner is already destroyed and enables it only between
        // ON_START and ON_STOP; this stub adds it at once and drops it only on ON_DESTROY.
        callbacks.add(callback);
        Cancellable handle = () -> callbacks.remove(callback);
        callback.addCancellable(handle);
        if (owner instanceof l_2Owner) {
            t_2 lifecycle = ((l_2Owner) owner).lifecycle();
            lifecycle.a((Lifecycle.Observer) event -> {
                if (event == l_2.ON_DESTROY) {
                    handle.cancel();
                }
            });
        }
    }

    public boolean hasEnabledCallbacks() {
        for (x_2 callback : callbacks) {
            if (callback.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            x_2 callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        if (fallback != null) {
            fallback.run();
        }
    }

    /** An owner with a lifecycle (the activity). */
    public interface l_2Owner {
        t_2 lifecycle();
    }
}
