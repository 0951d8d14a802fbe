// Stand-in for androidx.mediarouter.media.MediaRouter.GlobalMediaRouter (obfuscated; s0.f_2 does the
// work): refresh() = updateDiscoveryRequest, run from app.ui.TaskRunnable kind 25.
package s0;

public abstract class GroupRouteController {
    public abstract void refresh();
}
