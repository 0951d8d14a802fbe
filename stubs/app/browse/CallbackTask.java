// Stand-in for MediaBrowserServiceCompat.ServiceBinderImpl's disconnect (kind 0) and
// unregisterCallbacks (kind 1) runnables (anonymous in the library, merged by the shrinker, named
// here for them): both forget the client.
package app.browse;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ConnectionRecord;
import androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat;

public final class CallbackTask implements Runnable {
    final ServiceBinderImpl holder;
    final ServiceCallbacksCompat callbacks;
    final int kind;

    public CallbackTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, int kind) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConnectionRecord record = ((MediaBrowserServiceCompat) holder.service).connections.remove(callbacks.messenger.getBinder());
        if (record != null) callbacks.messenger.getBinder().unlinkToDeath(record, 0);
    }
}
