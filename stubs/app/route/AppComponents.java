// Stand-in for androidx.mediarouter.media.MediaRouteProvider (renamed; s0.v_2, the name the app's
// providers extend, points here). a = the context. publishState (setDescriptor) and
// setDiscoveryRequest post to handler (app.ui.DispatchHandler type 8), which hands the descriptor
// to the router through callback and the request to onRequestChanged.
package app.route;

import android.content.ComponentName;
import android.content.Context;

import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import java.util.Objects;

import app.ui.DispatchHandler;
import s0.q_2;

public abstract class AppComponents extends app.core.AppComponents {
    public final Context a;
    public final ComponentName componentName;
    public final DispatchHandler handler = new DispatchHandler(this, 8);
    public ProviderCallback callback;
    public MediaRouteProviderDescriptor descriptor;
    public boolean descriptorChangePending;
    public q_2 request;
    public boolean requestChangePending;

    protected AppComponents(Context context, ComponentName componentName) {
        super(context);
        this.a = context;
        this.componentName = componentName != null ? componentName : new ComponentName(context, getClass());
    }

    /** setDescriptor */
    public final void publishState(MediaRouteProviderDescriptor descriptor) {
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

    /** onDiscoveryRequestChanged */
    public abstract void onRequestChanged(q_2 request);
}
