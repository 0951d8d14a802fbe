// Stand-in for androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat (renamed): sends
// the compat protocol's replies (1 connected, 2 connect failed, 3 children) through the client's
// messenger.
package app.browse;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.session.MediaSessionCompat$Token;

import java.util.ArrayList;
import java.util.List;

public final class MessengerCallbacks extends browser.ServiceCallbacks {
    public MessengerCallbacks(Messenger messenger, int unused) {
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
