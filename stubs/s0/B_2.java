// Stand-in for androidx.mediarouter.media.MediaRouter.RouteInfo (obfuscated; it extends the
// MediaRouter.RouteInfo stand-in, which holds playbackType and extras): one route of a provider.
// c = unique id, p = volume, q = volume max; c() = the provider, d() = is the default
// route, h() = matches a selector, j() = requestSetVolume, k() = requestUpdateVolume.
package s0;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class B_2 extends MediaRouter.RouteInfo {
    final MediaRouter.ProviderInfo providerInfo;
    public final String descriptorId;
    public final String c;
    public String name;
    public String description;
    public boolean enabled;
    public int p;
    public int q;
    public int volumeHandling;
    List<IntentFilter> controlFilters = new ArrayList<>();
    p_2 descriptor;

    B_2(MediaRouter.ProviderInfo providerInfo, String descriptorId, String uniqueId) {
        this.providerInfo = providerInfo;
        this.descriptorId = descriptorId;
        this.c = uniqueId;
    }

    /** Takes the descriptor's values; true when something changed. */
    boolean update(p_2 d) {
        boolean changed = !Objects.equals(name, d.getName()) || !Objects.equals(description, d.getDescription())
                || enabled != d.isEnabled() || p != d.getVolume() || q != d.getVolumeMax()
                || volumeHandling != d.getVolumeHandling() || playbackType != d.getPlaybackType()
                || !Objects.equals(controlFilters, d.getControlFilters());
        descriptor = d;
        name = d.getName();
        description = d.getDescription();
        enabled = d.isEnabled();
        p = d.getVolume();
        q = d.getVolumeMax();
        volumeHandling = d.getVolumeHandling();
        playbackType = d.getPlaybackType();
        controlFilters = d.getControlFilters();
        extras = d.getExtras();
        return changed;
    }

    public MediaRouteProvider c() {
        return providerInfo.provider;
    }

    public boolean d() {
        return c() instanceof S_2 && S_2.DEFAULT_ROUTE_ID.equals(descriptorId);
    }

    public boolean h(MediaRouteSelector selector) {
        // A null selector gives false here, unlike the library, which throws
        // IllegalArgumentException.
        return selector != null && selector.matchesControlFilters(controlFilters);
    }

    public boolean isSelected() {
        // No main-thread check and false without a global router, unlike the library, which checks
        // the thread and throws IllegalStateException then.
        return E_2.c != null && E_2.c.selected == this;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void j(int volume) {
        E_2.b();
        f_2 router = E_2.c;
        if (router != null && router.selected == this && router.e != null) router.e.g(Math.min(q, Math.max(0, volume)));
    }

    public void k(int delta) {
        E_2.b();
        f_2 router = E_2.c;
        if (router != null && router.selected == this && router.e != null && delta != 0) router.e.j(delta);
    }

    @Override
    public void requestSetVolume(int volume) {
        j(volume);
    }

    /** sendControlRequest: hands the intent to the controller of this route while it is selected. */
    public boolean sendCommand(android.content.Intent intent) {
        // A null intent is not rejected, unlike the library, which throws
        // IllegalArgumentException.
        E_2.b();
        f_2 router = E_2.c;
        return router != null && router.selected == this && router.e != null && router.e.d(intent);
    }

    /** select: makes this the router's selected route. */
    public void select() {
        E_2.b();
        // A missing global router gives NullPointerException here, where the library throws
        // IllegalStateException.
        E_2.c.j(this, 3);
    }

    @Override
    public String toString() {
        return "MediaRouter.RouteInfo{ uniqueId=" + c + ", name=" + name + " }";
    }
}
