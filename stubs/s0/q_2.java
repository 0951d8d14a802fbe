// Stand-in for androidx.mediarouter.media.MediaRouteDiscoveryRequest (obfuscated): the selector the
// router's callbacks want discovered; b() = isActiveScan, a = the request as a Bundle.
package s0;

import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;

public final class q_2 {
    public final Bundle a;
    public final MediaRouteSelector selector;
    final boolean activeScan;

    /**
     * A null selector fails here with a NullPointerException, unlike the library, which throws
     * IllegalArgumentException.
     */
    public q_2(MediaRouteSelector selector, boolean activeScan) {
        this.selector = selector;
        this.activeScan = activeScan;
        a = new Bundle();
        Bundle selectorBundle = new Bundle();
        selectorBundle.putStringArrayList("controlCategories", selector.getControlCategories());
        a.putBundle("selector", selectorBundle);
        a.putBoolean("activeScan", activeScan);
    }

    public boolean b() {
        return activeScan;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2 && selector.equals(((q_2) o).selector) && activeScan == ((q_2) o).activeScan;
    }

    @Override
    public int hashCode() {
        return selector.hashCode() * 2 + (activeScan ? 1 : 0);
    }
}
