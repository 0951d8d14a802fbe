package app.binder;

// Stand-in for IInterface (play-billing/gms AIDL) read from parcel.
public class RemoteObject {
}
