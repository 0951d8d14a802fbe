// Stand-in for androidx.mediarouter.media.RegisteredMediaRouteProvider as the provider watcher
// (app.tasks.ControllerHolder) uses it; s0.a0_2 holds the work. callback = the watcher's
// controller callback; activeConnection, discoveryRequest and controllers read the provider's state.
package app.routing;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;

public final class RouteManager extends app.route.RouteManager {
    public Object callback;
    public s0.V_2 activeConnection;
    public s0.q_2 discoveryRequest;
    public final ArrayList<s0.W_2> controllers = k;

    public RouteManager(Context context, ComponentName componentName) {
        super(context, componentName);
    }

    public void updateBinding() {
        activeConnection = n;
        discoveryRequest = e;
        m();
    }

    @Override
    public void unbind() {
        super.unbind();
        activeConnection = n;
    }
}
