/*
 * Gets the media router for a context and, once register is called, attaches a RouteCallback to
 * it. The callback is built with the same context and 0.
 */
package app.playback;

import java.util.ArrayList;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

/**
 * Registers the playback service (or the main activity) with the media router for as long as it lives.
 */
public final class RouteSessionController {

    public final MediaRouter router;
    public final RouteCallback callback;

    public RouteSessionController(Context service) {
        router = MediaRouter.getInstance(service);
        callback = new RouteCallback(service, 0);
    }

    public final void register() {
        // The selector has no control categories, and flag 0 asks for no active scan.
        router.addCallback(new MediaRouteSelector(new ArrayList<>()), callback, 0);
    }
}
