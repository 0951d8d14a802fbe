// Stand-in for androidx.mediarouter.media.RegisteredMediaRouteProvider; s0.a0_2 holds the work.
// callback = the provider watcher's (app.tasks.ControllerHolder) controller callback;
// activeConnection, discoveryRequest and controllers read the provider's state for the watcher.
// Connection: pendingCallbacks = the control requests awaiting a reply (request id ->
// MediaRouter.ControlRequestCallback), which app.ui.DispatchHandler type 7 matches replies to;
// s0.V_2 extends it.
package androidx.mediarouter.media;

import android.content.ComponentName;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

public final class RegisteredMediaRouteProvider extends s0.a0_2 {
    public Object callback;
    public s0.V_2 activeConnection;
    public s0.q_2 discoveryRequest;
    public final ArrayList<s0.W_2> controllers = k;

    public RegisteredMediaRouteProvider(Context context, ComponentName componentName) {
        super(context, componentName);
    }

    public void updateBinding() {
        activeConnection = n;
        discoveryRequest = e;
        m();
    }

    @Override
    public void unbind() {
        super.unbind();
        activeConnection = n;
    }

    public static class Connection {
        public final SparseArray<MediaRouter.ControlRequestCallback> pendingCallbacks = new SparseArray<>();
    }
}
