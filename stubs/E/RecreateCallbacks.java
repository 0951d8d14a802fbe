package E;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for ActivityRecreator.LifecycleCheckCallbacks: watches the activity being recreated;
 * once it is paused under the recreating token, it stops it so that it saves its state.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    private Activity activity;
    private final int recordHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        this.recordHashCode = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (activity == a) {
            started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
            destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (destroyed || stopQueued || started || a.hashCode() != recordHashCode) {
            return;
        }
        Object token = currentlyRecreatingToken;
        // Failures are swallowed silently here, whereas the library logs the exception before
        // giving up.
        try {
            Object current = RecreateHelper.tokenField.get(a);
            if (current == token && a.hashCode() == recordHashCode) {
                Object thread = RecreateHelper.mainThreadField.get(a);
                RecreateHelper.mainHandler.postAtFrontOfQueue(() -> RecreateHelper.performStop(thread, token));
                stopQueued = true;
                currentlyRecreatingToken = null;
            }
        } catch (Throwable t) {
            // the activity is left to the platform
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
