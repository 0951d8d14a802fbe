// Stand-in for androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl (renamed): service = the
// compat browser service whose requests the app.browse tasks carry out.
package app.holder;

public final class ActivityHolder extends util.ActivityHolder {
    public final Object service;

    public ActivityHolder(Object service) {
        super(service);
        this.service = service;
    }
}
