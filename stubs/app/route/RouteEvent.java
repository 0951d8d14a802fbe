// Stand-in for androidx.mediarouter.media.MediaRouter.ProviderInfo (renamed): a provider known to
// the router, its last descriptor and the routes made from it.
package app.route;

import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import java.util.ArrayList;

import s0.B_2;

public final class RouteEvent {
    public final MediaRouteProvider provider;
    public MediaRouteProviderDescriptor descriptor;
    public final ArrayList<B_2> routes = new ArrayList<>();

    public RouteEvent(MediaRouteProvider provider) {
        this.provider = provider;
    }
}
