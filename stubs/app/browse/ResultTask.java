// Stand-in for MediaBrowserServiceCompat.ServiceBinderImpl's getMediaItem and search runnables
// (anonymous in the library, merged by the shrinker, named here for them). The service implements neither onLoadItem nor onSearch, whose library defaults
// answer "not supported": the receiver gets result code -1.
package app.browse;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat;

public final class ResultTask implements Runnable {
    final ServiceBinderImpl holder;
    final ServiceCallbacksCompat callbacks;
    final String id;
    final Bundle extras;
    final ResultReceiver receiver;

    /** getMediaItem */
    public ResultTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, String mediaId, ResultReceiver receiver) {
        this(holder, callbacks, mediaId, null, receiver);
    }

    /** search */
    public ResultTask(ServiceBinderImpl holder, ServiceCallbacksCompat callbacks, String query, Bundle extras, ResultReceiver receiver) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.id = query;
        this.extras = extras;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Only connected clients are answered.
        if (((MediaBrowserServiceCompat) holder.service).connections.get(callbacks.messenger.getBinder()) == null) return;
        receiver.send(-1, null);
    }
}
