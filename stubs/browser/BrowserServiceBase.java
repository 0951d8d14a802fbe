// Stand-in for androidx.media.MediaBrowserServiceCompat under the name that AutoBrowserService
// extends; browser.BrowserService holds the work.
package browser;

public abstract class BrowserServiceBase extends app.browse.BrowserService {
}
