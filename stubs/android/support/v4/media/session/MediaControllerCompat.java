// Stand-in for android.support.v4.media.session.MediaControllerCompat (the session's own
// controller); app.work.e_2 holds the work.
package android.support.v4.media.session;

import android.content.Context;

public class MediaControllerCompat extends app.work.e_2 {
    public MediaControllerCompat(Context context, MediaSessionCompat$Token token) { super(context, token); }
}
