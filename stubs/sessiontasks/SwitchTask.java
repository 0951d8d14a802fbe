// Stand-in for MediaBrowserServiceCompat's setSessionToken runnable (anonymous in the library,
// merged by the shrinker, named here for it): kind 9 passes the session token to the
// MediaBrowserServiceImplApi21.
package sessiontasks;

import android.support.v4.media.session.MediaSessionCompat$Token;

import androidx.media.MediaBrowserServiceCompat.MediaBrowserServiceImplApi21;

public final class SwitchTask implements Runnable {
    final MediaBrowserServiceImplApi21 impl;
    final MediaSessionCompat$Token token;
    final int kind;

    public SwitchTask(MediaBrowserServiceImplApi21 impl, MediaSessionCompat$Token token, int kind) {
        this.impl = impl;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) impl.setSessionToken(token);
    }
}
