// Stand-in for androidx.mediarouter.media.MediaRouteProviderDescriptor (renamed; storage.SessionState
// and E0.q_2 point here): the routes (s0.p_2) a provider publishes.
package app.session;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import s0.p_2;

public class SessionState {
    public final List<p_2> routes;
    public final boolean supportsDynamicGroupRoute;

    public SessionState(List routes, boolean supportsDynamicGroupRoute) {
        this.routes = routes == null ? new ArrayList<>() : new ArrayList<p_2>(routes);
        this.supportsDynamicGroupRoute = supportsDynamicGroupRoute;
    }

    public Bundle asBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> list = new ArrayList<>(routes.size());
        for (p_2 route : routes) list.add(route.a);
        bundle.putParcelableArrayList("routes", list);
        bundle.putBoolean("supportsDynamicGroupRoute", supportsDynamicGroupRoute);
        return bundle;
    }
}
