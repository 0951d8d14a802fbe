/*
 * Keeps the list of app instances on the LAN in step with their announcements. addStation inserts
 * an entry or updates it by uuid, and removeStation and removeEntry drop entries. Each change that
 * alters what the routes show calls refresh, which republishes every entry as a route descriptor
 * and posts them to the main thread. Every access to entries synchronizes on the list. Refresh is
 * called only after the caller's lock is released, because refresh takes the same lock itself.
 */
package app.work;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import app.discovery.StationEntry;
import app.discovery.VLinkManager;
import app.ui.TaskRunner;
import s0.p_2;

import java.util.ArrayList;

/**
 * The devices running the app that a VLinkManager has heard on the LAN, by their uuid. The list is
 * its own lock; refresh() describes every entry as a route (id = its name, volume 0..10) and hands
 * them to the manager on the main thread.
 */
public final class VLinkRegistry {
    public final VLinkManager manager;
    /**
     * All reads and writes synchronize on this list.
     */
    public final ArrayList<StationEntry> entries = new ArrayList<>();

    public VLinkRegistry(VLinkManager manager) {
        this.manager = manager;
    }

    /** A "VLink" announcement: a new device is listed; a known one is marked as seen again. */
    public static void addStation(VLinkRegistry registry, StationEntry entry) {
        // When entries come only through this method, a uuid appears at most once, because a match
        // is updated in place and the loop stops.
        synchronized (registry.entries) {
            for (StationEntry known : registry.entries) {
                if (known.uuid.equals(entry.uuid)) {
                    // The timestamp is always taken; if nothing else changed, the method returns
                    // without refresh, since routes carry no timestamp.
                    known.timestamp = entry.timestamp;
                    if (known.name.equals(entry.name) && known.address.equals(entry.address) && known.stationId == entry.stationId) {
                        return;
                    }
                    known.name = entry.name;
                    known.address = entry.address;
                    known.stationId = entry.stationId;
                    // Nulling entry marks it as merged, so it is not appended below.
                    entry = null;
                    break;
                }
            }
            if (entry != null) {
                registry.entries.add(entry);
            }
        }
        registry.refresh();
    }

    /** A "VLend" announcement: the device has left. */
    public static void removeStation(VLinkRegistry registry, String uuid) {
        boolean removed = false;
        synchronized (registry.entries) {
            // Walks backwards so removing by index does not skip the next element; every entry
            // with this uuid is removed.
            for (int i = registry.entries.size() - 1; i >= 0; i--) {
                if (registry.entries.get(i).uuid.equals(uuid)) {
                    registry.entries.remove(i);
                    removed = true;
                }
            }
        }
        if (removed) {
            registry.refresh();
        }
    }

    /** The connection to the device failed: it is dropped until it announces itself again. */
    public static void removeEntry(VLinkRegistry registry, StationEntry entry) {
        boolean removed;
        synchronized (registry.entries) {
            // Removes the first entry equal to this one; if removeStation already dropped it, the
            // result is false and no refresh follows.
            removed = registry.entries.remove(entry);
        }
        if (removed) {
            registry.refresh();
        }
    }

    public final void refresh() {
        MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
        synchronized (entries) {
            for (StationEntry entry : entries) {
                Bundle route = new Bundle();
                // The name, not the uuid, is the route id, so a rename through addStation changes
                // the route's id.
                route.putString("id", entry.name);
                route.putString("name", entry.name);
                // flags 2 is reported as connected (2); any other value is reported as
                // disconnected (0).
                route.putInt("connectionState", entry.flags == 2 ? 2 : 0);
                route.putParcelableArrayList("controlFilters", VLinkManager.intentFilters);
                route.putInt("playbackType", 1);
                route.putInt("volume", entry.volume);
                // A fixed maximum of 10, the scale entry.volume is kept in.
                route.putInt("volumeMax", 10);
                route.putInt("volumeHandling", 1);
                routes.items.add(new p_2(route));
            }
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 18, routes));
    }
}
