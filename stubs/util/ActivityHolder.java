// Stand-in for a shrinker-merged library inner class that holds only its outer instance (owner);
// MediaBrowserServiceCompat.ServiceBinderImpl is one of them (see androidx.media.MediaBrowserServiceCompat).
package util;

public class ActivityHolder {
    public final Object owner;

    public ActivityHolder(Object owner) {
        this.owner = owner;
    }
}
