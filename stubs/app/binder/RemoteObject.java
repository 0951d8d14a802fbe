package app.binder;

// Stand-in for a Play services AIDL interface read from a parcel: the remote binder it talks to.
public class RemoteObject implements android.os.IInterface {
    public final android.os.IBinder remote;

    public RemoteObject(android.os.IBinder remote) {
        this.remote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }
}
