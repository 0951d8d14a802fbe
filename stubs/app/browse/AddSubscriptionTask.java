// Stand-in for MediaBrowserServiceCompat.ServiceBinderImpl's addSubscription runnable (anonymous in
// the library, named here for it): records the client's subscription to an id and sends it the
// children of that id.
package app.browse;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ConnectionRecord;
import androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat;
import androidx.core.util.Pair;

public final class AddSubscriptionTask implements Runnable {
    final ServiceBinderImpl holder;
    final ServiceCallbacksCompat callbacks;
    final String id;
    final IBinder token;
    final Bundle options;

    public AddSubscriptionTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, String id, IBinder token, Bundle options) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.id = id;
        this.token = token;
        this.options = options;
    }

    @Override
    public void run() {
        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) holder.service;
        ConnectionRecord record = service.connections.get(callbacks.messenger.getBinder());
        if (record == null) return;
        List<Pair<IBinder, Bundle>> pairs = record.subscriptions.get(id);
        if (pairs == null) record.subscriptions.put(id, pairs = new ArrayList<>());
        for (Pair<IBinder, Bundle> pair : pairs) {
            // Only the token is compared. The library's addSubscription also compares the options,
            // so a client may hold one id with several page options.
            if (pair.first == token) return;
        }
        pairs.add(new Pair<>(token, options));
        service.performLoadChildren(id, record, options);
    }
}
