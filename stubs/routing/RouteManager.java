// Stand-in for androidx.mediarouter.media.MediaRouter under the name StationPlayer uses; s0.E_2
// holds the work.
package routing;

import android.content.Context;

public final class RouteManager extends s0.E_2 {
    RouteManager(Context context) {
        super(context);
    }

    public static RouteManager getInstance(Context context) {
        RouteManager router = find(context, RouteManager.class);
        return router != null ? router : register(new RouteManager(context));
    }

    public void addCallback(androidx.mediarouter.media.MediaRouteSelector selector, s0.x_2 callback, int flags) {
        a(selector, callback, flags);
    }

    public void removeCallback(s0.x_2 callback) {
        h(callback);
    }
}
