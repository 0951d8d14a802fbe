// Stand-in for androidx.media.MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 (obfuscated):
// owner = the compat service, frameworkService = the framework service it runs.
package browserimpl;

import android.support.v4.media.session.MediaSessionCompat$Token;

import androidx.media.MediaBrowserServiceCompat;
import browser.FrameworkBrowserService;

public final class BrowserServiceImpl {
    public final Object owner;
    public FrameworkBrowserService frameworkService;

    public BrowserServiceImpl(MediaBrowserServiceCompat owner) {
        this.owner = owner;
    }

    public void onCreate() {
        frameworkService = new FrameworkBrowserService((MediaBrowserServiceCompat) owner);
        frameworkService.attach((MediaBrowserServiceCompat) owner);
        frameworkService.onCreate();
    }

    /** Runs on the service's handler: hands the session token to the framework service. */
    public void setSessionToken(MediaSessionCompat$Token token) {
        frameworkService.setSessionToken(token.token);
    }
}
