// Stand-in for androidx.mediarouter.media.MediaRouteProvider (s0.v_2, the shrunk name the app's
// providers extend, extends it). setDescriptor and setDiscoveryRequest post to handler
// (app.ui.DispatchHandler type 8), which hands the descriptor to the router through callback and
// the request to onDiscoveryRequestChanged.
package androidx.mediarouter.media;

import android.content.ComponentName;
import android.content.Context;

import java.util.Objects;

import app.ui.DispatchHandler;
import s0.q_2;

public abstract class MediaRouteProvider {
    public final Context context;
    public final ComponentName componentName;
    public final DispatchHandler handler;
    public MediaRouter.GlobalMediaRouter.ProviderCallback callback;
    public MediaRouteProviderDescriptor descriptor;
    public boolean descriptorChangePending;
    public q_2 request;
    public boolean requestChangePending;

    protected MediaRouteProvider(Context context, ComponentName componentName) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        this.context = context;
        this.handler = new DispatchHandler(this, 8);
        this.componentName = componentName != null ? componentName : new ComponentName(context, getClass());
    }

    public final void setDescriptor(MediaRouteProviderDescriptor descriptor) {
        if (this.descriptor != descriptor) {
            this.descriptor = descriptor;
            if (!descriptorChangePending) {
                descriptorChangePending = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    public final void setDiscoveryRequest(q_2 request) {
        if (Objects.equals(this.request, request)) return;
        this.request = request;
        if (!requestChangePending) {
            requestChangePending = true;
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Abstract here, so every subclass must implement it, while the library gives it an empty
     * default body.
     */
    public abstract void onDiscoveryRequestChanged(q_2 request);
}
