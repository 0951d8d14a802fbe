/*
 * Client-side base for calling a remote binder interface: it stamps requests with the interface
 * descriptor, sends them through the wrapped IBinder, and handles Parcel recycling. A caller gets
 * a request from obtainRequestParcel or obtainHeaderParcel, writes its arguments, then passes the
 * request to a transact method, and every one of those recycles the request in a finally block.
 * Methods that return a reply hand ownership of it to the caller, who must read it and then
 * recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    public final int kind;
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder iBinder, String str, int i) {
        this.kind = i;
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public Parcel obtainRequestParcel() {
        switch (this.kind) {
            case 1:

                Parcel obtain = Parcel.obtain();
                // Writing the token first lets the receiving stub's enforceInterface check match
                // this descriptor before any arguments are read.
                obtain.writeInterfaceToken(this.descriptor);
                return obtain;
            default:
                Parcel obtain2 = Parcel.obtain();
                obtain2.writeInterfaceToken(this.descriptor);
                return obtain2;
        }
    }

    public Parcel transactForReply(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flag 0 makes a blocking call that waits for the remote side to fill the reply.
            this.binder.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply, so a remote failure
            // surfaces here as a local exception.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e2) {
            // The reply is recycled only on this failure path; on success the caller receives it
            // and owns it.
            obtain.recycle();
            throw e2;
        } finally {
            parcel.recycle();
        }
    }

    public Parcel transactForReplyChecked(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e2) {
            obtain.recycle();
            throw e2;
        } finally {
            parcel.recycle();
        }
    }

    public void transactVoid(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            // The reply is read only to check for a remote exception, and finally releases it
            // together with the request.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    public void transactOneway(int i, Parcel parcel) throws RemoteException {
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting and no reply parcel
            // is used, so remote exceptions are not reported back.
            this.binder.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    public Parcel obtainHeaderParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public Parcel transactForReplyRethrow(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e2) {
            obtain.recycle();
            throw e2;
        } finally {
            parcel.recycle();
        }
    }
}
