// Stand-in for androidx.mediarouter.media.MediaRouteSelector under the name NowPlayingFragment
// uses; s0.w_2 holds the work.
package app.mediarouter;

import java.util.List;

public final class RouteSelector extends s0.w_2 {
    public RouteSelector(List<String> categories) {
        super(categories);
    }
}
