// Stand-in for androidx.mediarouter.media.MediaRouter.ProviderInfo (renamed): a provider known to
// the router, its last descriptor and the routes made from it.
package app.route;

import java.util.ArrayList;

import app.session.SessionState;
import s0.B_2;

public final class RouteEvent {
    public final AppComponents provider;
    public SessionState descriptor;
    public final ArrayList<B_2> routes = new ArrayList<>();

    public RouteEvent(AppComponents provider) {
        this.provider = provider;
    }
}
