// Stand-in for androidx.mediarouter.media.MediaRouter's statics under the name MediaSessionCallback
// uses; s0.E_2 holds the work: detach(context) = getInstance, setState(reason) = unselect (back to
// the device's own route).
package app.routing;

import android.content.Context;

public final class MediaRouting extends s0.E_2 {
    MediaRouting(Context context) {
        super(context);
    }

    public static s0.E_2 detach(Context context) {
        return d(context);
    }

    public static void setState(int reason) {
        j(reason);
    }
}
