// Stand-in for androidx.mediarouter.media.MediaRouteDescriptor (obfuscated): one route as a provider
// publishes it, kept in a Bundle with the keys "id", "name", "status", "enabled" (default true),
// "controlFilters" (IntentFilter list), "playbackType", "volume", "volumeMax", "volumeHandling"
// and "extras".
package s0;

import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class p_2 {
    public final Bundle a;

    public p_2(Bundle bundle) {
        this.a = bundle;
    }

    public String getId() { return a.getString("id"); }

    public String getName() { return a.getString("name"); }

    public String getDescription() { return a.getString("status"); }

    public boolean isEnabled() { return a.getBoolean("enabled", true); }

    public List<IntentFilter> getControlFilters() {
        ArrayList<IntentFilter> filters = a.getParcelableArrayList("controlFilters");
        return filters == null ? new ArrayList<>() : filters;
    }

    public int getPlaybackType() { return a.getInt("playbackType", 1); }

    public int getVolume() { return a.getInt("volume"); }

    public int getVolumeMax() { return a.getInt("volumeMax"); }

    public int getVolumeHandling() { return a.getInt("volumeHandling"); }

    public Bundle getExtras() { return a.getBundle("extras"); }

    /**
     * Only null is rejected; the library also rejects an empty id or name and a null control
     * filter.
     */
    public boolean isValid() { return getId() != null && getName() != null; }
}
