/*
 * Completes the holder's binding: stores the service Messenger, registers the client, then flushes
 * the messages queued by MediaSessionHolder.send while unbound.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import media.MediaSessionHolder;

/**
 * The binding to the playback service: once bound, the holder's client registers itself (what 0,
 * arg1 = client id, replyTo = its messenger) so the service replays its state to it.
 */
public final class HolderConnection implements ServiceConnection {

    public final MediaSessionHolder holder;

    public HolderConnection(MediaSessionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        holder.service = new Messenger(service);
        // The registration goes first so the service knows the client before any queued command
        // arrives.
        Message message = Message.obtain(null, 0, holder.clientId, 0);
        message.replyTo = holder.replyTo;
        try {
            holder.service.send(message);
            for (Message pending : holder.pending) holder.service.send(pending);
        } catch (RemoteException ignored) {
        }
        // Emptied so that a later reconnection does not resend these messages.
        holder.pending.clear();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // With service null, later sends queue again. While the binding is kept, the system calls
        // onServiceConnected again when the service returns, and that call flushes them.
        holder.service = null;
    }
}
