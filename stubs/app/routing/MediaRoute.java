// Stand-in for androidx.mediarouter.media.MediaRouter.RouteInfo (renamed; s0.B_2 does the work):
// setVolume = requestSetVolume.
package app.routing;

public abstract class MediaRoute extends router.MediaRoute {
    public abstract void setVolume(int volume);
}
