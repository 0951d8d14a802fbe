/*
 * Receives the app set ID result from the remote service over Binder. The constructor attaches the
 * interface descriptor. onTransact checks that descriptor on ordinary transaction codes, then for
 * code 1 reads an optional Status and an optional info parcel. It hands the stored callback either
 * a success carrying an AppSetIdInfo or a failure carrying an exception built from the status.
 */
package app.appset;

import tasks.AppSetResultCallback;

import appsetapi.AppSetIdInfo;
import appsetapi.AppSetIdInfoParcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiException;
import api.ResolvableApiException;

/**
 * Binder callback through which the AppSet service delivers the app set ID result.
 */
public final class AppSetIdCallbackStub extends Binder implements IInterface {

  public final AppSetResultCallback callback;

  public AppSetIdCallbackStub(AppSetResultCallback callback) {
    this.callback = callback;
    // enforceInterface in onTransact compares incoming parcels against this descriptor, and
    // getInterfaceDescriptor returns it.
    this.attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above 0xffffff are system transactions that the base Binder may handle; if it does
    // not, the switch below returns false for them.
    if (code > 0xffffff) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // enforceInterface throws a SecurityException when the parcel was written for a different
      // interface descriptor.
      data.enforceInterface(this.getInterfaceDescriptor());
    }

    switch (code) {
      case 1:
        AppSetIdInfo response = null;
        // Each parcelable is preceded by a flag telling whether it is present.
        Status status = (data.readInt() == 0) ? null : Status.CREATOR.createFromParcel(data);
        AppSetIdInfoParcel aIdInfo =
            (data.readInt() == 0) ? null : AppSetIdInfoParcel.CREATOR.createFromParcel(data);
        // An absent info parcel still leads to onSuccess, with a null response.
        if (aIdInfo != null) {
          response = new AppSetIdInfo(aIdInfo.id, aIdInfo.scope);
        }
        AppSetResultCallback callback = this.callback;
        if (status.n <= 0) {
          callback.onSuccess(response);
        } else {
          // A status whose p field is set yields a ResolvableApiException, so the receiver can
          // tell resolvable failures from plain ApiException ones.
          Exception e = (status.p != null)
              ? new ResolvableApiException(status)
              : new ApiException(status);
          callback.onFailure(e);
        }
        // Returning true tells Binder that code 1 was consumed; every other code returns false.
        return true;

      default:
        return false;
    }
  }
}
