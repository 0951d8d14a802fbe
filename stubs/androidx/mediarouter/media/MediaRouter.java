// Stand-in for androidx.mediarouter.media.MediaRouter; s0.E_2, the shrunk name most of the code
// uses, holds the work. unselect is static, as in the shrunk code (it reads only the global
// router). RouteInfo: playbackType and extras as the route's provider describes them; s0.B_2
// holds the rest of its work.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

public final class MediaRouter extends s0.E_2 {
    MediaRouter(Context context) {
        super(context);
    }

    public static MediaRouter getInstance(Context context) {
        MediaRouter router = find(context, MediaRouter.class);
        return router != null ? router : register(new MediaRouter(context));
    }

    public static void unselect(int reason) {
        j(reason);
    }

    public void addCallback(MediaRouteSelector selector, s0.x_2 callback, int flags) {
        a(selector, callback, flags);
    }

    public void removeCallback(s0.x_2 callback) {
        h(callback);
    }

    public abstract static class RouteInfo {
        public int playbackType;
        public Bundle extras;

        public abstract void requestSetVolume(int volume);
    }
}
