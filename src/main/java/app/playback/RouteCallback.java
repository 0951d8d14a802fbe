/*
 * Only kind 1 changes StationPlayer.remoteRoute. CastEvents.changed then tells listeners, passing
 * 1 after the route is set and 0 after it is cleared.
 */
package app.playback;

import android.content.Context;

import app.discovery.PlayerController;
import app.discovery.UpnpRouteProvider;
import player.CastEvents;

/**
 * The media router callback that keeps route discovery running while it is registered (kind 0
 * for the playback service, 1 for the cast button's routes). For kind 1, a UPnP renderer
 * (controller mode 0) or a LAN-link device (mode 1) that is selected becomes the remote route
 * that stations are played on, until it is unselected.
 */
public final class RouteCallback extends s0.x_2 {

    public final Context context;
    public final int kind;

    public RouteCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void h(s0.E_2 router, s0.B_2 route, int reason) {
        // Kind 0 callbacks, and routes for which route.d() is true, leave the remote route as it
        // is.
        if (kind != 1 || route.d()) {
            return;
        }
        // The route's provider decides the controller mode: UpnpRouteProvider gives 0, any other
        // provider 1.
        StationPlayer.remoteRoute = new PlayerController(route, route.c() instanceof UpnpRouteProvider ? 0 : 1);
        CastEvents.changed((byte) 1);
    }

    @Override
    public void j(s0.E_2 router, s0.B_2 route, int reason) {
        // Cleared only when this route is the one held, so another route's callback does not drop
        // it.
        if (kind != 1 || StationPlayer.remoteRoute == null || StationPlayer.remoteRoute.player != route) {
            return;
        }
        StationPlayer.remoteRoute = null;
        CastEvents.changed((byte) 0);
    }
}
