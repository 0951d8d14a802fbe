// Stand-in for androidx.mediarouter.media.MediaRouteProvider under the shrunk name the app's
// providers extend: a = the context, f() = onDiscoveryRequestChanged,
// d() = onCreateRouteController.
package s0;

import android.content.ComponentName;
import android.content.Context;

import androidx.mediarouter.media.MediaRouteProvider;

public abstract class v_2 extends MediaRouteProvider {
    public final Context a;

    public v_2(Context context, ComponentName componentName) {
        super(context, componentName);
        this.a = context;
    }

    @Override
    public final void onDiscoveryRequestChanged(q_2 request) {
        f(request);
    }

    public void f(q_2 request) {
    }

    public u_2 d(String routeId) {
        return null;
    }
}
