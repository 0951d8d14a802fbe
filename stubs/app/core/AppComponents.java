// Stand-in for androidx.mediarouter.media.MediaRouteProvider under the name the discovery workers
// hold their provider by (renamed; app.route.AppComponents holds the work): context = its context.
package app.core;

import android.content.Context;

public abstract class AppComponents {
    public final Context context;

    protected AppComponents(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        this.context = context;
    }
}
