// Stand-in for androidx.media.MediaBrowserServiceCompat.
// A Service whose onBind returns the binder of a real framework MediaBrowserService
// (FrameworkBrowserService) that relays root and children requests to onGetRoot/onLoadChildren;
// clients of the compat messenger protocol reach the same calls through handler (DispatchHandler
// type 6) and the tasks in app.browse. connections = connected messenger clients by binder,
// binderImpl = the service binder impl, impl = the framework-side implementation.
package androidx.media;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat$Token;

import java.util.HashMap;

import app.holder.ActivityHolder;
import app.ui.DispatchHandler;
import browser.BrowserResult;
import browser.ConnectionRecord;
import browser.FrameworkBrowserService;
import browserimpl.BrowserServiceImpl;

public abstract class MediaBrowserServiceCompat extends Service {
    public static final String SERVICE_INTERFACE = "android.media.browse.MediaBrowserService";

    public final HashMap<IBinder, ConnectionRecord> connections = new HashMap<>();
    public final DispatchHandler handler = new DispatchHandler();
    public final ActivityHolder binderImpl = new ActivityHolder(this);
    public BrowserServiceImpl impl;
    public MediaSessionCompat$Token sessionToken;

    protected MediaBrowserServiceCompat() {
        handler.target = this;
    }

    /** MediaBrowserServiceCompat.BrowserRoot: the root id handed to a connecting client. */
    public static final class BrowserRoot {
        public final String rootId;
        public final Bundle extras;

        public BrowserRoot(String rootId, Bundle extras) {
            if (rootId == null) throw new IllegalArgumentException("The root id in BrowserRoot cannot be null. Use null for BrowserRoot instead");
            this.rootId = rootId;
            this.extras = extras;
        }
    }

    /** Returns the root for a client, or null to refuse it. */
    public abstract BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    /** The children of parentId, sent through result. */
    public abstract void onLoadChildren(String parentId, BrowserResult result);

    @Override
    public void onCreate() {
        super.onCreate();
        impl = new BrowserServiceImpl(this);
        impl.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SERVICE_INTERFACE.equals(intent.getAction()) ? impl.frameworkService.onBind(intent) : null;
    }

    /** Sends a subscribed messenger client the children of parentId. */
    public void performLoadChildren(final String parentId, final ConnectionRecord connection, final Bundle options) {
        BrowserResult result = new BrowserResult(parentId) {
            @Override
            protected void onResultSent(java.util.List<android.support.v4.media.MediaBrowserCompat$MediaItem> list) {
                if (connections.get(connection.callbacks.messenger.getBinder()) != connection) return;
                connection.callbacks.onLoadChildren(parentId, list, options);
            }
        };
        onLoadChildren(parentId, result);
        if (!result.isDone()) throw new IllegalStateException("onLoadChildren must call detach() or sendResult() before returning for package=" + connection.pkg + " id=" + parentId);
    }
}
