// Stand-in for androidx.media.MediaBrowserServiceCompat.
// A Service whose onBind returns the binder of a real framework MediaBrowserService
// (MediaBrowserServiceImplApi21.MediaBrowserServiceApi21) that relays root and children requests
// to onGetRoot/onLoadChildren; clients of the compat messenger protocol reach the same calls
// through handler (DispatchHandler type 6) and the tasks in app.browse. connections = connected
// messenger clients by binder, binderImpl = the service binder impl, impl = the framework-side
// implementation.
package androidx.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.session.MediaSessionCompat$Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.DispatchHandler;
import androidx.core.util.Pair;

public abstract class MediaBrowserServiceCompat extends Service {
    public static final String SERVICE_INTERFACE = "android.media.browse.MediaBrowserService";

    public final HashMap<IBinder, ConnectionRecord> connections = new HashMap<>();
    public final DispatchHandler handler = new DispatchHandler();
    public final ServiceBinderImpl binderImpl = new ServiceBinderImpl(this);
    public MediaBrowserServiceImplApi21 impl;
    /**
     * No method here sets this token; the library's setSessionToken, which rejects null and a
     * second token, is absent from this stub.
     */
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

    /**
     * MediaBrowserServiceCompat.Result<List<MediaItem>>: the reply to one children request; detach()
     * defers it, sendResult() delivers it once.
     */
    public abstract static class Result {
        final Object debug;
        private boolean detached, sent;

        public Result(Object debug) { this.debug = debug; }

        public void detach() {
            if (detached) throw new IllegalStateException("detach() called when detach() had already been called for: " + debug);
            if (sent) throw new IllegalStateException("detach() called when sendResult() had already been called for: " + debug);
            detached = true;
        }

        /**
         * The library's Result also has sendError and progress updates, which this stub lacks.
         */
        public void sendResult(List<MediaBrowserCompat$MediaItem> list) {
            if (sent) throw new IllegalStateException("sendResult() called when either sendResult() or sendError() had already been called for: " + debug);
            sent = true;
            onResultSent(list);
        }

        public boolean isDone() { return detached || sent; }

        protected abstract void onResultSent(List<MediaBrowserCompat$MediaItem> list);
    }

    /** Returns the root for a client, or null to refuse it. */
    public abstract BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    /** The children of parentId, sent through result. */
    public abstract void onLoadChildren(String parentId, Result result);

    @Override
    public void onCreate() {
        super.onCreate();
        impl = new MediaBrowserServiceImplApi21(this);
        impl.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SERVICE_INTERFACE.equals(intent.getAction()) ? impl.frameworkService.onBind(intent) : null;
    }

    /** Sends a subscribed messenger client the children of parentId. */
    public void performLoadChildren(final String parentId, final ConnectionRecord connection, final Bundle options) {
        Result result = new Result(parentId) {
            @Override
            protected void onResultSent(List<MediaBrowserCompat$MediaItem> list) {
                if (connections.get(connection.callbacks.messenger.getBinder()) != connection) return;
                // The list goes out unpaged: the library cuts it by the options' page and page
                // size when onLoadChildren did not, but here the options only ride along.
                connection.callbacks.onLoadChildren(parentId, list, options);
            }
        };
        onLoadChildren(parentId, result);
        if (!result.isDone()) throw new IllegalStateException("onLoadChildren must call detach() or sendResult() before returning for package=" + connection.pkg + " id=" + parentId);
    }

    /**
     * MediaBrowserServiceCompat.ConnectionRecord: one messenger client, its root and its
     * subscriptions (parent id -> callback tokens with options); dropped when the client dies.
     */
    public static final class ConnectionRecord implements IBinder.DeathRecipient {
        final MediaBrowserServiceCompat service;
        public final String pkg;
        public final int pid, uid;
        public final Bundle rootHints;
        public final ServiceCallbacks callbacks;
        public final HashMap<String, List<Pair<IBinder, Bundle>>> subscriptions = new HashMap<>();
        public BrowserRoot root;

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

    /**
     * MediaBrowserServiceCompat.ServiceCallbacks: replies to a messenger client (messenger = the
     * client's reply-to).
     */
    public abstract static class ServiceCallbacks {
        public final Messenger messenger;

        protected ServiceCallbacks(Messenger messenger) {
            this.messenger = messenger;
        }

        public abstract void onConnect(String root, MediaSessionCompat$Token token, Bundle extras);

        public abstract void onConnectFailed();

        public abstract void onLoadChildren(String mediaId, List<MediaBrowserCompat$MediaItem> list, Bundle options);
    }

    /**
     * MediaBrowserServiceCompat.ServiceBinderImpl: service = the compat browser service whose
     * requests the app.browse tasks carry out.
     */
    public static final class ServiceBinderImpl extends util.ActivityHolder {
        public final Object service;

        public ServiceBinderImpl(Object service) {
            super(service);
            this.service = service;
        }
    }

    /**
     * MediaBrowserServiceCompat.ServiceCallbacksCompat: sends the compat protocol's replies
     * (1 connected, 2 connect failed, 3 children) through the client's messenger.
     */
    public static final class ServiceCallbacksCompat extends ServiceCallbacks {
        public ServiceCallbacksCompat(Messenger messenger) {
            super(messenger);
        }

        @Override
        public void onConnect(String root, MediaSessionCompat$Token token, Bundle extras) {
            Bundle data = new Bundle();
            data.putInt("data_service_version", 2);
            data.putString("data_media_item_id", root);
            data.putParcelable("data_media_session_token", token);
            data.putBundle("data_root_hints", extras);
            send(1, data);
        }

        @Override
        public void onConnectFailed() {
            send(2, null);
        }

        @Override
        public void onLoadChildren(String mediaId, List<MediaBrowserCompat$MediaItem> list, Bundle options) {
            Bundle data = new Bundle();
            data.putString("data_media_item_id", mediaId);
            data.putBundle("data_options", options);
            if (list != null) {
                ArrayList<MediaBrowser.MediaItem> items = new ArrayList<>(list.size());
                for (MediaBrowserCompat$MediaItem item : list) items.add(item.toFramework());
                data.putParcelableArrayList("data_media_item_list", items);
            }
            send(3, data);
        }

        private void send(int what, Bundle data) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = 2;
            if (data != null) msg.setData(data);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                // The client is gone; its death notice removes the connection.
            }
        }
    }

    /**
     * MediaBrowserServiceCompat.MediaBrowserServiceImplApi21: owner = the compat service,
     * frameworkService = the framework service it runs.
     */
    public static final class MediaBrowserServiceImplApi21 {
        public final Object owner;
        public MediaBrowserServiceApi21 frameworkService;

        public MediaBrowserServiceImplApi21(MediaBrowserServiceCompat owner) {
            this.owner = owner;
        }

        public void onCreate() {
            frameworkService = new MediaBrowserServiceApi21((MediaBrowserServiceCompat) owner);
            frameworkService.attach((MediaBrowserServiceCompat) owner);
            frameworkService.onCreate();
        }

        /** Runs on the service's handler: hands the session token to the framework service. */
        public void setSessionToken(MediaSessionCompat$Token token) {
            // Runs directly on the caller's thread, although the library posts this step to its
            // handler.
            frameworkService.setSessionToken(token.token);
        }

        /**
         * MediaBrowserServiceImplApi21.MediaBrowserServiceApi21: a real
         * android.service.media.MediaBrowserService, attached to the compat service's context, that
         * relays onGetRoot and onLoadChildren to it (notifyChildrenChanged is the framework's own).
         */
        public static final class MediaBrowserServiceApi21 extends android.service.media.MediaBrowserService {
            final MediaBrowserServiceCompat owner;

            public MediaBrowserServiceApi21(MediaBrowserServiceCompat owner) {
                this.owner = owner;
            }

            public void attach(Context base) {
                attachBaseContext(base);
            }

            @Override
            public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
                Bundle hints = rootHints == null ? null : new Bundle(rootHints);
                boolean compatClient = hints != null && hints.getInt("extra_client_version", 0) != 0;
                if (compatClient) hints.remove("extra_client_version");
                MediaBrowserServiceCompat.BrowserRoot root = owner.onGetRoot(clientPackageName, clientUid, hints);
                if (root == null) return null;
                Bundle extras = root.extras == null ? new Bundle() : new Bundle(root.extras);
                // A compat client gets the messenger of the compat protocol with the root.
                if (compatClient) {
                    extras.putInt("extra_service_version", 2);
                    // The library also puts the session's binder in these extras once a token is
                    // set; this stub sends only the messenger.
                    extras.putBinder("extra_messenger", new Messenger(owner.handler).getBinder());
                }
                return new BrowserRoot(root.rootId, extras);
            }

            @Override
            public void onLoadChildren(String parentId, final Result<List<MediaBrowser.MediaItem>> result) {
                result.detach();
                MediaBrowserServiceCompat.Result compat = new MediaBrowserServiceCompat.Result(parentId) {
                    @Override
                    protected void onResultSent(List<MediaBrowserCompat$MediaItem> list) {
                        if (list == null) {
                            result.sendResult(null);
                            return;
                        }
                        List<MediaBrowser.MediaItem> items = new ArrayList<>(list.size());
                        for (MediaBrowserCompat$MediaItem item : list) items.add(item.toFramework());
                        result.sendResult(items);
                    }
                };
                owner.onLoadChildren(parentId, compat);
                if (!compat.isDone()) throw new IllegalStateException("onLoadChildren must call detach() or sendResult() before returning for id=" + parentId);
            }
        }
    }
}
