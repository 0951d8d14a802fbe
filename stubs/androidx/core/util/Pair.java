// Stand-in for androidx.core.util.Pair; MediaBrowserServiceCompat keeps a subscription as a
// Pair<IBinder, Bundle>: the client's callback token and the subscription options.
package androidx.core.util;

/**
 * No equals or hashCode here, so two pairs match only when they are the same object; the library's
 * Pair compares first and second.
 */
public final class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
