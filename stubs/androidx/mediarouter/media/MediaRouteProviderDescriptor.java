// Stand-in for androidx.mediarouter.media.MediaRouteProviderDescriptor: the routes (s0.p_2) a
// provider publishes. Builder: items = the route descriptors being collected.
package androidx.mediarouter.media;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import s0.p_2;

public final class MediaRouteProviderDescriptor {
    public final List<p_2> routes;
    public final boolean supportsDynamicGroupRoute;

    public MediaRouteProviderDescriptor(List routes, boolean supportsDynamicGroupRoute) {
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

    public static MediaRouteProviderDescriptor fromBundle(Bundle bundle) {
        if (bundle == null) return null;
        ArrayList<p_2> routes = new ArrayList<>();
        ArrayList<Bundle> list = bundle.getParcelableArrayList("routes");
        if (list != null) {
            for (Bundle route : list) routes.add(new p_2(route));
        }
        return new MediaRouteProviderDescriptor(routes, bundle.getBoolean("supportsDynamicGroupRoute", false));
    }

    public static final class Builder {
        /**
         * Holds no methods here, while the library's Builder offers addRoute and build.
         */
        public final ArrayList items = new ArrayList();
    }
}
