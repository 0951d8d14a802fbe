// Stand-in for a MediaBrowserServiceCompat runnable (obfuscated): kind 9 passes the session token
// to the framework-side implementation.
package sessiontasks;

import android.support.v4.media.session.MediaSessionCompat$Token;

import browserimpl.BrowserServiceImpl;

public final class SwitchTask implements Runnable {
    final BrowserServiceImpl impl;
    final MediaSessionCompat$Token token;
    final int kind;

    public SwitchTask(BrowserServiceImpl impl, MediaSessionCompat$Token token, int kind) {
        this.impl = impl;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) impl.setSessionToken(token);
    }
}
