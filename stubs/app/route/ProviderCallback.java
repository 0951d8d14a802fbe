// Stand-in for MediaRouter.GlobalMediaRouter.ProviderCallback (renamed): router = the router a
// provider's descriptor changes go to.
package app.route;

public final class ProviderCallback {
    public final GroupRouteController router;

    public ProviderCallback(GroupRouteController router) {
        this.router = router;
    }
}
