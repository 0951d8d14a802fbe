// Stand-in for MediaBrowserServiceCompat.ServiceBinderImpl's disconnect (kind 0) and
// unregisterCallbacks (kind 1) runnables (renamed): both forget the client.
package app.browse;

import app.holder.ActivityHolder;
import androidx.media.MediaBrowserServiceCompat;
import browser.ConnectionRecord;

public final class CallbackTask implements Runnable {
    final ActivityHolder holder;
    final MessengerCallbacks callbacks;
    final int kind;

    public CallbackTask(ActivityHolder holder, MessengerCallbacks callbacks, int kind) {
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
