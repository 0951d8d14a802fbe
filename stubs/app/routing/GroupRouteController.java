// Stand-in for androidx.mediarouter.media.MediaRouter.GlobalMediaRouter as the provider watcher's
// callback (renamed; s0.f_2 does the work): addProvider / removeProvider.
package app.routing;

public abstract class GroupRouteController extends app.route.GroupRouteController {
    public abstract void addProvider(s0.v_2 provider, boolean treatRouteDescriptorIdsAsUnique);

    public abstract void removeProvider(s0.v_2 provider);
}
