// Stand-in for androidx.mediarouter.media.MediaRouter; s0.E_2, the shrunk name most of the code
// uses, holds the work. unselect is static, as in the shrunk code (it reads only the global
// router). RouteInfo: playbackType and extras as the route's provider describes them; s0.B_2
// holds the rest of its work. GlobalMediaRouter: the one router behind every MediaRouter, which
// s0.f_2 holds the work of; a provider's descriptor changes reach it through its ProviderCallback
// (router = the router). ProviderInfo: a provider known to the router, its last descriptor and the
// routes made from it. ControlRequestCallback: onResult; onError is static, a no-op, as the
// shrinker left it.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class MediaRouter extends s0.E_2 {
    MediaRouter(Context context) {
        super(context);
    }

    public static MediaRouter getInstance(Context context) {
        MediaRouter router = find(context, MediaRouter.class);
        return router != null ? router : register(new MediaRouter(context));
    }

    public static void unselect(int reason) {
        // Static here, while the library's unselect is an instance method that rejects reasons
        // outside 0 to 3.
        j(reason);
    }

    public void addCallback(MediaRouteSelector selector, s0.x_2 callback, int flags) {
        a(selector, callback, flags);
    }

    public void removeCallback(s0.x_2 callback) {
        h(callback);
    }

    public abstract static class RouteInfo {
        public int playbackType;
        public Bundle extras;

        public abstract void requestSetVolume(int volume);
    }

    public static class ControlRequestCallback {
        /**
         * Static, with the arguments as (data, error), while the library's onError is an
         * overridable instance method taking (error, data), so no subclass can override this one.
         */
        public static void onError(Bundle data, String error) {
        }

        public void onResult(Bundle data) {
        }
    }

    public static final class ProviderInfo {
        public final MediaRouteProvider provider;
        public MediaRouteProviderDescriptor descriptor;
        public final ArrayList<s0.B_2> routes = new ArrayList<>();

        public ProviderInfo(MediaRouteProvider provider) {
            this.provider = provider;
        }
    }

    public abstract static class GlobalMediaRouter {
        public abstract void updateDiscoveryRequest();

        public abstract ProviderInfo findProvider(MediaRouteProvider provider);

        public abstract void updateProvider(ProviderInfo providerInfo, MediaRouteProviderDescriptor descriptor);

        public abstract void addProvider(s0.v_2 provider, boolean treatRouteDescriptorIdsAsUnique);

        public abstract void removeProvider(s0.v_2 provider);

        public static final class ProviderCallback {
            public final GlobalMediaRouter router;

            public ProviderCallback(GlobalMediaRouter router) {
                this.router = router;
            }
        }
    }
}
