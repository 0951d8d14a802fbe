package app.binder;

// Stand-in for the AIDL Stub of that interface: asInterface gives the local object the binder
// holds, or a proxy over the binder.
public class RemoteObjectStub {
    public static final String DESCRIPTOR = "app.binder.RemoteObject";

    public static RemoteObject asInterface(android.os.IBinder binder) {
        if (binder == null) {
            return null;
        }
        android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteObject) {
            return (RemoteObject) local;
        }
        return new RemoteObject(binder);
    }
}
