/*
 * Runs one of three jobs on a HandlerThread's looper, chosen by kind at construction. Kinds 0 and
 * 1 drop registry entries not seen recently (45 s for devices, 35 s for stations) and refresh the
 * registry only when something was removed. Kind 2 polls the now-playing title every 15 s. Each
 * handled message posts the next one, so a single message keeps the cycle going.
 */
package app.discovery;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import app.media.stream.StreamLoader;
import app.model.ImageStyle;
import app.work.DeviceRegistry;
import app.work.VLinkRegistry;

// Periodic handler: prunes stale UPnP devices or VLink stations, or polls a StreamLoader.
public final class CleanupHandler extends Handler {
    /**
     * 0 selects device pruning, 1 selects station pruning and any other value selects title
     * polling; the choice is fixed for the handler's life.
     */
    public final int kind;
    public final Object target;
    /**
     * Holds the HandlerThread for kinds 0 and 1, and for kind 2 the ImageStyle that is passed to
     * fetchNowPlaying.
     */
    public final Object worker;

    // UpnpRouteProvider constructor
    public CleanupHandler(UpnpRouteProvider manager, HandlerThread looperSource) {
        super(looperSource.getLooper());
        this.kind = 0;
        this.target = manager;
        this.worker = looperSource;
    }

    // VLinkManager constructor
    public CleanupHandler(VLinkManager manager, HandlerThread looperSource) {
        super(looperSource.getLooper());
        this.kind = 1;
        this.target = manager;
        this.worker = looperSource;
    }

    // StreamLoader constructor
    public CleanupHandler(HandlerThread looperSource, StreamLoader loader, ImageStyle options) {
        super(looperSource.getLooper());
        this.kind = 2;
        this.target = loader;
        this.worker = options;
    }

    private void pruneStale(Message msg) {
        DeviceRegistry reg = ((UpnpRouteProvider) target).deviceRegistry;
        boolean changed = false;
        synchronized (reg.devices) {
            // Walks from the end so a removal does not shift entries still to be visited. Only
            // kind 1 devices expire, which is the value Device's three-argument constructor sets.
            // The refresh runs after the lock is released.
            for (int i = reg.devices.size() - 1; i >= 0; i--) {
                Device device = (Device) reg.devices.get(i);
                // Example: a device last seen at 100000 ms is dropped by a pass at 145001 ms or
                // later.
                if (SystemClock.elapsedRealtime() - device.lastSeen > 45000 && device.kind == 1) {
                    reg.devices.remove(i);
                    changed = true;
                }
            }
        }

        if (changed) {
            reg.refresh();
        }

        // Every pass posts the next one 45 s later, whether or not anything changed.
        sendEmptyMessageDelayed(0, 45000);
    }

    private void handleVLink(Message msg) {
        VLinkRegistry reg = ((VLinkManager) target).registry;
        boolean changed = false;
        synchronized (reg.entries) {
            for (int i = reg.entries.size() - 1; i >= 0; i--) {
                StationEntry entry = (StationEntry) reg.entries.get(i);
                // Same rule as pruneStale, with a 35 s window and flags == 1, the value SearchTask
                // gives stations built from announcements.
                if (SystemClock.elapsedRealtime() - entry.timestamp > 35000 && entry.flags == 1) {
                    reg.entries.remove(i);
                    changed = true;
                }
            }
        }

        if (changed) {
            reg.refresh();
        }

        sendEmptyMessageDelayed(0, 35000);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                pruneStale(msg);
                break;
            case 1:
                handleVLink(msg);
                break;
            default:
                StreamLoader loader = (StreamLoader) target;
                // The loader's elapsedSeconds value goes to setTitle along with the fetched title.
                double streamId = loader.elapsedSeconds;

                try {
                    String trackId = ImageStyle.fetchNowPlaying((ImageStyle) worker);
                    ImageStyle opts = (ImageStyle) loader.options.c;
                    boolean needsUpdate = opts.type == 2 || opts.type == 3;

                    // The stop callback fires only for option types 2 and 3, and only when
                    // setTitle returns true.
                    if (needsUpdate && loader.setTitle(trackId, streamId)) {
                        loader.listener.onStop(loader.outputSink);
                    }

                    // A failed fetch gives a null title and still gets here; the catch below
                    // reschedules too, so an exception does not stop polling.
                    this.sendEmptyMessageDelayed(0, 15000);
                } catch (Exception ignored) {
                    this.sendEmptyMessageDelayed(0, 15000);
                }
                break;
        }
    }
}
