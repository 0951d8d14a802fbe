package A1;

import android.app.Application;

import E.RecreateCallbacks;

/**
 * Stand-in for androidx.core.app.ActivityRecreator's posted clean-ups (obfuscated): kind 5 hands
 * the recreating activity's token to its callbacks, kind 6 unregisters the callbacks from the
 * application.
 */
public final class PostedTask implements Runnable {
    private final Object first;
    private final int kind;
    private final Object second;

    public PostedTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((RecreateCallbacks) first).currentlyRecreatingToken = second;
        } else if (kind == 6) {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}
