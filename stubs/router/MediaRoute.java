// Stand-in for androidx.mediarouter.media.MediaRouter.RouteInfo (renamed; app.routing.MediaRoute and
// s0.B_2 extend it): playbackType and extras as the route's provider describes them.
package router;

import android.os.Bundle;

public abstract class MediaRoute {
    public int playbackType;
    public Bundle extras;
}
