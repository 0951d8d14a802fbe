// Stand-in for androidx.mediarouter.media.RegisteredMediaRouteProvider (renamed); s0.a0_2 holds the
// work.
package app.route;

import android.content.ComponentName;
import android.content.Context;

public class RouteManager extends s0.a0_2 {
    public RouteManager(Context context, ComponentName componentName) {
        super(context, componentName);
    }
}
