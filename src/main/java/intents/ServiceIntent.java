/*
 * Builds an explicit intent for a given component class and action, with no data URI.
 */
package intents;

import android.content.Context;
import android.content.Intent;

/**
 * An explicit intent for one of the app's own components, carrying the given action.
 */
public final class ServiceIntent extends Intent {
    public ServiceIntent(String action, Context context, Class<?> target) {
        // A null Uri leaves the data empty; the context and class set the explicit component.
        super(action, null, context, target);
    }
}
