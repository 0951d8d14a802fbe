package app.binder;

// Stand-in for AIDL Stub (asInterface).
public class RemoteObjectStub {
}
