// Stand-in for MediaBrowserServiceCompat.ServiceBinderImpl's connect and registerCallbacks runnables
// (anonymous in the library, merged by the shrinker, named here for them). connect asks the service for the client's root and replies connected or failed;
// registerCallbacks records a client that connected through the framework.
package app.browse;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ConnectionRecord;
import androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat;

public final class ConnectionTask implements Runnable {
    final ServiceBinderImpl holder;
    final ServiceCallbacksCompat callbacks;
    final String pkg;
    final int pid, uid;
    final Bundle hints;
    final boolean connect;

    /** connect */
    public ConnectionTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, String pkg, int pid, int uid, Bundle hints) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.pkg = pkg;
        this.pid = pid;
        this.uid = uid;
        this.hints = hints;
        this.connect = true;
    }

    /** registerCallbacks */
    public ConnectionTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, int uid, String pkg, int pid, Bundle hints) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.pkg = pkg;
        this.pid = pid;
        this.uid = uid;
        this.hints = hints;
        this.connect = false;
    }

    @Override
    public void run() {
        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) holder.service;
        IBinder binder = callbacks.messenger.getBinder();
        service.connections.remove(binder);
        ConnectionRecord record = new ConnectionRecord(service, pkg, pid, uid, hints, callbacks);
        if (connect) {
            record.root = service.onGetRoot(pkg, uid, hints);
            if (record.root == null) {
                callbacks.onConnectFailed();
                return;
            }
        }
        try {
            binder.linkToDeath(record, 0);
            service.connections.put(binder, record);
            // onConnect is sent whatever sessionToken holds. The library's connect sends it only
            // once a session token is set, and notifies waiting clients when the token arrives.
            if (connect) callbacks.onConnect(record.root.rootId, service.sessionToken, record.root.extras);
        } catch (RemoteException e) {
            service.connections.remove(binder);
        }
    }
}
