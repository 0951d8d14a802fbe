/*
 * Server-side Binder base in which a kind value picks how incoming transactions are handled. Each
 * onTransact path first lets Binder answer reserved codes above LAST_CALL_TRANSACTION, and
 * otherwise checks the interface token. After that it either defers to a subclass hook, or, for
 * kind 2 and for any kind outside 0 to 3, decodes a one-argument call with code 1 itself. That
 * call goes to the BundleCallback or BillingCallback this object must then be. The kind is fixed
 * at construction.
 */
package app.ipc;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.lifecycle.BundleCallback;
import app.lifecycle.ConstantsHolder;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.r2_2;
import com.google.android.gms.internal.play_billing.s2_2;
import com.google.android.gms.internal.play_billing.t2_2;
import com.google.android.gms.internal.play_billing.u2_2;
import com.google.android.gms.internal.play_billing.w1_2;

import billing.BillingCallback;

public abstract class RemoteStub extends Binder implements IInterface {

    public final int kind;

    public RemoteStub(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Attaching the descriptor in every branch lets queryLocalInterface return this object to
     * in-process callers, which then skip parceling.
     */
    public RemoteStub(String descriptor, int kind)
    {
        super();
        this.kind = kind;
        switch (this.kind) {
            case 0:
                attachInterface(this, descriptor);
                break;

            case 1:
                attachInterface(this, descriptor);
                break;

            case 3:
                attachInterface(this, descriptor);
                break;

            default:
                attachInterface(this, descriptor);
                return;
        }

    }

    /**
     * Hook used by kinds 1 and 3; this default reports every code as unhandled, and subclasses
     * override it to decode their own calls.
     */
    public boolean dispatchFallback(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    /**
     * Hook used by kind 0; it receives the request already past the interface token, plus the
     * reply parcel to fill.
     */
    public abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2);

    @Override
    public final IBinder asBinder()
    {
        switch (this.kind) {
            case 0:
            default:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
           }
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
            throws RemoteException {
        boolean z = false;
        switch (this.kind) {
            case 0:
                // 16777215 is IBinder.LAST_CALL_TRANSACTION; higher codes are system transactions,
                // such as interface queries, that Binder.onTransact answers without a token check.
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    // Throws SecurityException when the caller wrote a different interface token,
                    // so mismatched clients never reach dispatch.
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchTransaction(i, parcel, parcel2);
            case 1:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }

                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchFallback(i, parcel, parcel2);
            case 2:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                // Kind 2 requires this object to be a BundleCallback; otherwise this cast throws
                // ClassCastException.
                BundleCallback bundleCallback = (BundleCallback) this;
                if (i == 1) {
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    int classInit = ConstantsHolder.marker;
                    // A leading int says whether a Bundle follows: data [0] delivers null, while
                    // [1, bundle] delivers that bundle.
                    Bundle bundle = parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
                    int dataAvail = parcel.dataAvail();
                    // Leftover bytes mean the caller wrote more than this call reads; for example,
                    // 4 unread bytes raise BadParcelableException with unread size 4 before the
                    // callback runs.
                    if (dataAvail > 0) {
                        throw new BadParcelableException(new StringBuilder(56).append("Parcel data not fully consumed, unread size: ").append(dataAvail).toString());
                    }
                    bundleCallback.onResult(bundle);
                    parcel2.writeNoException();
                    z = true;
                }
                // Any code other than 1 returns false, telling Binder the transaction was not
                // handled.
                return z;
            case 3:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchFallback(i, parcel, parcel2);

            default:
                if (i > 16777215) {
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                // Kinds outside 0 to 3 require this object to be a BillingCallback, and code 1
                // carries a single int.
                BillingCallback billingCallback = (BillingCallback) this;
                if (i == 1) {
                    int readInt = parcel.readInt();
                    int classInit = e_2.a;
                    int dataAvail = parcel.dataAvail();
                    if (dataAvail > 0) {
                        throw new BadParcelableException(w1_2.d(dataAvail, "Parcel data not fully consumed, unread size: "));
                    }
                    Integer num = readInt;
                    // The boxed int is offered to the completer's pending future; only when that
                    // future exists and accepts the value are the completer's three references
                    // cleared.
                    s2_2 completer = billingCallback.completer;
                    completer.d = true;
                    u2_2 future = completer.b;
                    if (future != null) {
                        t2_2 delegate = future.o;
                        if (r2_2.s.C(delegate, null, num)) {
                            r2_2.c(delegate);
                            completer.a = null;
                            completer.b = null;
                            completer.c = null;
                        }
                    }
                    z = true;
                }
                return z;

        }
    }


}
