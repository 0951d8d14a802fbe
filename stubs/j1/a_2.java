package j1;

// Stand-in for the Play Install Referrer service connection: keeps the bound service in the
// client and tells the listener that setup finished (0, OK) or that the service went away.
public class a_2 implements android.content.ServiceConnection {
    public final K1.i_2 client;
    public final int id;
    public final app.work.e_2 listener;

    public a_2(K1.i_2 client, int id, app.work.e_2 listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
        client.o = service;
        client.n = 2;
        listener.h(0);
    }

    @Override
    public void onServiceDisconnected(android.content.ComponentName name) {
        // The listener is not told here, unlike the library, which calls
        // onInstallReferrerServiceDisconnected.
        client.o = null;
        client.n = 0;
    }
}
