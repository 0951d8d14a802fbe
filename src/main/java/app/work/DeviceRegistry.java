/*
 * Turns the found UPnP renderers into media-route descriptors. refresh reads every Device under
 * the list lock, copies its uuid, name, manufacturer, volume and maximum into a route Bundle, and
 * posts the finished builder to the main thread through a TaskRunner.
 */
package app.work;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import app.discovery.Device;
import app.discovery.UpnpRouteProvider;
import app.ui.TaskRunner;
import s0.p_2;

import java.util.ArrayList;

/**
 * The UPnP renderers that a UpnpRouteProvider has found. The list is its own lock; refresh()
 * describes every device as a route and hands them to the provider on the main thread.
 */
public final class DeviceRegistry {
    public final Object owner;
    /**
     * refresh iterates this list while synchronized on it, so any code that changes it must hold
     * the same lock.
     */
    public final ArrayList<Device> devices = new ArrayList<>();

    public DeviceRegistry(Object owner) {
        this.owner = owner;
    }

    public final void refresh() {
        MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
        synchronized (devices) {
            for (Device device : devices) {
                Bundle route = new Bundle();
                route.putString("id", device.uuid);
                route.putString("name", device.info.friendlyName);
                route.putString("status", device.info.manufacturer);
                // Only device kind 2 is reported as connected (2); every other kind is reported as
                // disconnected (0).
                route.putInt("connectionState", device.kind == 2 ? 2 : 0);
                route.putParcelableArrayList("controlFilters", UpnpRouteProvider.filters);
                // Remote playback with variable volume handling, as the MediaRouter constants 1
                // mean.
                route.putInt("playbackType", 1);
                // The renderer's current volume is kept in priority.
                route.putInt("volume", device.priority);
                route.putInt("volumeMax", device.info.maxVolume);
                route.putInt("volumeHandling", 1);
                routes.items.add(new p_2(route));
            }
        }
        // The routes are built under the lock but handed over after it is released, so the main
        // thread never waits on the devices lock.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 16, routes));
    }
}
