// Stand-in for androidx.media.MediaBrowserServiceCompat.ConnectionRecord: one messenger client,
// its root and its subscriptions (parent id -> callback tokens with options); dropped when the
// client dies.
package browser;

import android.os.Bundle;
import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;
import java.util.List;

import binding.MessagePair;

public final class ConnectionRecord implements IBinder.DeathRecipient {
    final MediaBrowserServiceCompat service;
    public final String pkg;
    public final int pid, uid;
    public final Bundle rootHints;
    public final ServiceCallbacks callbacks;
    public final HashMap<String, List<MessagePair>> subscriptions = new HashMap<>();
    public MediaBrowserServiceCompat.BrowserRoot root;

    public ConnectionRecord(MediaBrowserServiceCompat service, String pkg, int pid, int uid, Bundle rootHints, ServiceCallbacks callbacks) {
        this.service = service;
        this.pkg = pkg;
        this.pid = pid;
        this.uid = uid;
        this.rootHints = rootHints;
        this.callbacks = callbacks;
    }

    @Override
    public void binderDied() {
        service.handler.post(() -> service.connections.remove(callbacks.messenger.getBinder()));
    }
}
