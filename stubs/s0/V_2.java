// Stand-in for RegisteredMediaRouteProvider.Connection (obfuscated; it extends the
// RegisteredMediaRouteProvider.Connection stand-in): the messenger link to another app's route
// provider service; its replies arrive on app.playback.handler.PlaybackHandler mode 1.
// d = next request id, g = pending handshake id, f = the service's version once connected,
// h = pending control requests (pendingCallbacks), i = the provider; b() sends one message.
package s0;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.mediarouter.media.RegisteredMediaRouteProvider;

import app.playback.handler.PlaybackHandler;

public final class V_2 extends RegisteredMediaRouteProvider.Connection {
    public final a0_2 i;
    final Messenger service;
    final Messenger reply;
    public final SparseArray h = pendingCallbacks;
    public int d = 1;
    public int g;
    public int f;

    public V_2(a0_2 provider, Messenger service) {
        this.i = provider;
        this.service = service;
        this.reply = new Messenger(new PlaybackHandler(this));
    }

    /** Sends the register handshake (what 1, client version 4). */
    public boolean register() {
        // Unlike the library's register, no death recipient is linked to the service binder, so a
        // dead service shows up only through onServiceDisconnected.
        g = d++;
        return b(1, g, 4, null, null);
    }

    public boolean b(int what, int requestId, int arg, Object obj, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = requestId;
        msg.arg2 = arg;
        msg.obj = obj;
        msg.setData(data);
        msg.replyTo = reply;
        try {
            service.send(msg);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
