// Stand-in for androidx.mediarouter.media.MediaRouter.GlobalMediaRouter (obfuscated; it extends the
// MediaRouter.GlobalMediaRouter stand-in): the one router that holds every provider (i = the
// MediaRouter objects, weakly; s = the system provider), turns their descriptors into routes,
// merges the callbacks' selectors into a discovery request for the providers, selects routes
// through the providers' route controllers (e = the selected route's controller) and posts each
// change to the callbacks through app.discovery.CommandHandler. a() = addProvider,
// i() = removeProvider, c() = the default route, e() = the selected route, j() = selectRoute,
// p() = updateSelectedRouteIfNeeded, f() = media transfer enabled (there is no system transfer
// service here), u = router params, v = the transfer receiver (none).
package s0;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.discovery.CommandHandler;

public final class f_2 extends MediaRouter.GlobalMediaRouter {
    final Context context;
    public final ArrayList<WeakReference<E_2>> i = new ArrayList<>();
    final ArrayList<B_2> routes = new ArrayList<>();
    final ArrayList<MediaRouter.ProviderInfo> providers = new ArrayList<>();
    final CommandHandler callbacks = new CommandHandler(this);
    final ProviderCallback providerCallback = new ProviderCallback(this);
    public final S_2 s;
    public H_2 u;
    public Object v;
    public u_2 e;
    B_2 selected;
    q_2 discoveryRequest;

    f_2(Context context) {
        this.context = context;
        s = new S_2(context);
        a(s, false);
    }

    public boolean f() {
        return false;
    }

    /**
     * treatRouteDescriptorIdsAsUnique is ignored: unique ids are always the component plus the
     * descriptor id, and, unlike the library, no suffix is added when two routes would share one.
     */
    public void a(v_2 provider, boolean treatRouteDescriptorIdsAsUnique) {
        if (findProvider(provider) != null) return;
        MediaRouter.ProviderInfo info = new MediaRouter.ProviderInfo(provider);
        providers.add(info);
        post(0x0201, info, 0);
        updateProvider(info, provider.descriptor);
        provider.callback = providerCallback;
        provider.setDiscoveryRequest(discoveryRequest);
    }

    public void i(v_2 provider) {
        MediaRouter.ProviderInfo info = findProvider(provider);
        if (info == null) return;
        provider.callback = null;
        provider.setDiscoveryRequest(null);
        updateProvider(info, null);
        post(0x0202, info, 0);
        providers.remove(info);
    }

    @Override
    public void addProvider(v_2 provider, boolean treatRouteDescriptorIdsAsUnique) {
        a(provider, treatRouteDescriptorIdsAsUnique);
    }

    @Override
    public void removeProvider(v_2 provider) {
        i(provider);
    }

    @Override
    public MediaRouter.ProviderInfo findProvider(MediaRouteProvider provider) {
        for (MediaRouter.ProviderInfo info : providers) {
            if (info.provider == provider) return info;
        }
        return null;
    }

    @Override
    public void updateProvider(MediaRouter.ProviderInfo info, MediaRouteProviderDescriptor descriptor) {
        if (info.descriptor == descriptor && descriptor != null) return;
        info.descriptor = descriptor;
        ArrayList<B_2> kept = new ArrayList<>();
        if (descriptor != null) {
            for (p_2 d : descriptor.routes) {
                if (d == null || !d.isValid()) continue;
                String id = d.getId();
                B_2 route = null;
                for (B_2 r : info.routes) {
                    if (r.descriptorId.equals(id)) route = r;
                }
                if (route == null) {
                    route = new B_2(info, id, info.provider.componentName.flattenToShortString() + ":" + id);
                    route.update(d);
                    routes.add(route);
                    kept.add(route);
                    post(0x0101, route, 0);
                } else if (!kept.contains(route)) {
                    kept.add(route);
                    int volume = route.p;
                    if (route.update(d)) {
                        post(0x0103, route, 0);
                        if (volume != route.p) post(0x0104, route, 0);
                    }
                }
            }
        }
        for (B_2 route : info.routes) {
            if (!kept.contains(route)) {
                routes.remove(route);
                post(0x0102, route, 0);
            }
        }
        info.routes.clear();
        info.routes.addAll(kept);
        post(0x0203, info, 0);
        p(false);
    }

    public B_2 c() {
        for (B_2 route : routes) {
            if (route.d()) return route;
        }
        throw new IllegalStateException("There is no default route.  The media router has not yet been fully initialized.");
    }

    public B_2 e() {
        if (selected == null) throw new IllegalStateException("There is no currently selected route.  The media router has not yet been fully initialized.");
        return selected;
    }

    /** Falls back to the default route when the selected one is gone or disabled. */
    public void p(boolean selectedRouteDescriptorChanged) {
        if (selected == null || !routes.contains(selected) || !selected.enabled) {
            B_2 fallback = null;
            for (B_2 route : routes) {
                if (route.d()) fallback = route;
            }
            if (fallback != null) j(fallback, 0);
        }
    }

    public void j(B_2 route, int reason) {
        if (!routes.contains(route) || !route.enabled || route == selected) return;
        B_2 previous = selected;
        if (e != null) {
            e.i(reason);
            e.e();
            e = null;
        }
        if (previous != null) post(0x0107, previous, reason);
        selected = route;
        // Only a plain controller from d() is made; the library would ask a provider that supports
        // dynamic groups for a dynamic group controller.
        e = ((v_2) route.c()).d(route.descriptorId);
        if (e != null) e.f();
        post(0x0106, new R.b_2(previous, route), reason);
    }

    /** updateDiscoveryRequest: merges the callbacks' selectors and hands the request to every provider. */
    @Override
    public void updateDiscoveryRequest() {
        ArrayList<String> categories = new ArrayList<>();
        boolean discover = false, activeScan = false;
        for (int n = i.size() - 1; n >= 0; n--) {
            E_2 router = i.get(n).get();
            if (router == null) {
                i.remove(n);
                continue;
            }
            for (y_2 record : router.b) {
                for (String category : record.c.getControlCategories()) {
                    if (!categories.contains(category)) categories.add(category);
                }
                if ((record.d & 1) != 0) activeScan = discover = true;
                // Flag 4 requests discovery on every device here, while the library ignores it on
                // low-RAM devices.
                if ((record.d & (4 | 8)) != 0) discover = true;
            }
        }
        q_2 request = discover && !categories.isEmpty() ? new q_2(new MediaRouteSelector(categories), activeScan) : null;
        if (java.util.Objects.equals(request, discoveryRequest)) return;
        discoveryRequest = request;
        for (MediaRouter.ProviderInfo info : providers) info.provider.setDiscoveryRequest(request);
    }

    void post(int what, Object obj, int arg1) {
        callbacks.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }
}
