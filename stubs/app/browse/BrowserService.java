// Stand-in for androidx.media.MediaBrowserServiceCompat under the name that app.ui.DispatchHandler
// uses; browser.BrowserService holds the work.
package app.browse;

public abstract class BrowserService extends browser.BrowserService {
}
