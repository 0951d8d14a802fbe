package app.playback;

import java.util.ArrayList;

import com.solnera.vradio.PlaybackService;

import routing.RouteManager;
import routing.RouteSelector;

/**
 * Registers the playback service with the media router for as long as the service lives.
 */
public final class RouteSessionController {

    public final RouteManager router;
    public final RouteCallback callback;

    public RouteSessionController(PlaybackService service) {
        router = RouteManager.getInstance(service);
        callback = new RouteCallback(service, 0);
    }

    public final void register() {
        router.addCallback(new RouteSelector(new ArrayList<>()), callback, 0);
    }
}
