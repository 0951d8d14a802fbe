// Stand-in for MediaBrowserServiceCompat.MediaBrowserServiceImplApi21's notifyChildrenChanged
// runnable for compat clients (anonymous in the library, merged by the shrinker, named here for
// it): kind 5 reloads "cCountries" for every messenger client subscribed to it.
package browsertasks;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ConnectionRecord;
import androidx.media.MediaBrowserServiceCompat.MediaBrowserServiceImplApi21;

public final class SwitchRunnable implements Runnable {
    final MediaBrowserServiceImplApi21 impl;
    final int kind;

    public SwitchRunnable(MediaBrowserServiceImplApi21 impl, int kind) {
        this.impl = impl;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 5) return;
        String parentId = "cCountries";
        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) impl.owner;
        for (ConnectionRecord connection : new ArrayList<>(service.connections.values())) {
            List<Pair<IBinder, Bundle>> subscribed = connection.subscriptions.get(parentId);
            if (subscribed == null) continue;
            for (Pair<IBinder, Bundle> pair : new ArrayList<>(subscribed)) service.performLoadChildren(parentId, connection, pair.second);
        }
    }
}
