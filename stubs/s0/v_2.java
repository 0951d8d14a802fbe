// Stand-in for androidx.mediarouter.media.MediaRouteProvider under the name the app's providers
// extend; app.route.AppComponents holds the work. f() = onDiscoveryRequestChanged,
// d() = onCreateRouteController.
package s0;

import android.content.ComponentName;
import android.content.Context;

public abstract class v_2 extends app.route.AppComponents {
    public v_2(Context context, ComponentName componentName) {
        super(context, componentName);
    }

    @Override
    public final void onRequestChanged(q_2 request) {
        f(request);
    }

    public void f(q_2 request) {
    }

    public u_2 d(String routeId) {
        return null;
    }
}
