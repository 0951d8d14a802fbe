// Stand-in for androidx.media.MediaBrowserServiceCompat.MediaBrowserServiceImplApi21's framework
// service: a real android.service.media.MediaBrowserService, attached to the compat service's
// context, that relays onGetRoot and onLoadChildren to it (notifyChildrenChanged is the
// framework's own).
package browser;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.MediaBrowserCompat$MediaItem;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

public final class FrameworkBrowserService extends android.service.media.MediaBrowserService {
    final MediaBrowserServiceCompat owner;

    public FrameworkBrowserService(MediaBrowserServiceCompat owner) {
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
