// Stand-in for android.support.v4.media.session.MediaControllerCompat (renamed reference, the
// session's own controller); app.work.e_2 holds the work.
package controller;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class SessionController extends app.work.e_2 {
    public SessionController(Context context, MediaSessionCompat$Token token) { super(context, token); }
}
