// Stand-in for androidx.mediarouter.media.MediaRouter.GlobalMediaRouter (renamed; s0.f_2 does the
// work): findProvider / updateProvider as a provider's descriptor changes.
package app.route;

import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;

public abstract class GroupRouteController extends s0.GroupRouteController {
    public abstract RouteEvent findProvider(MediaRouteProvider provider);

    public abstract void updateProvider(RouteEvent providerInfo, MediaRouteProviderDescriptor descriptor);
}
