// Stand-in for androidx.media.MediaBrowserServiceCompat.ServiceCallbacks: replies to a messenger
// client (messenger = the client's reply-to).
package browser;

import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.session.MediaSessionCompat$Token;

import java.util.List;

public abstract class ServiceCallbacks {
    public final Messenger messenger;

    protected ServiceCallbacks(Messenger messenger) {
        this.messenger = messenger;
    }

    public abstract void onConnect(String root, MediaSessionCompat$Token token, Bundle extras);

    public abstract void onConnectFailed();

    public abstract void onLoadChildren(String mediaId, List<MediaBrowserCompat$MediaItem> list, Bundle options);
}
