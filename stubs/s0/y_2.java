// Stand-in for androidx.mediarouter.media.MediaRouter.CallbackRecord (obfuscated): a = the router,
// b = the callback, c = its selector, d = its flags (1 active scan, 2 unfiltered events,
// 4 request discovery).
package s0;

import androidx.mediarouter.media.MediaRouteSelector;

public final class y_2 {
    public final E_2 a;
    public final x_2 b;
    public MediaRouteSelector c;
    public int d;

    y_2(E_2 router, x_2 callback) {
        this.a = router;
        this.b = callback;
        this.c = new MediaRouteSelector(new java.util.ArrayList<>());
    }
}
