// Stand-in for android.support.v4.os.ResultReceiver: a parcelable receiver of one result; across
// processes it travels as a framework ResultReceiver.
package android.support.v4.os;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    final Handler handler;
    final android.os.ResultReceiver remote;

    public ResultReceiver(Handler handler) {
        this.handler = handler;
        this.remote = null;
    }

    protected ResultReceiver(Parcel in) {
        this.handler = null;
        this.remote = android.os.ResultReceiver.CREATOR.createFromParcel(in);
    }

    public void send(int resultCode, Bundle resultData) {
        if (remote != null) remote.send(resultCode, resultData);
        else if (handler != null) handler.post(() -> onReceiveResult(resultCode, resultData));
        else onReceiveResult(resultCode, resultData);
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // AndroidX builds its binder wrapper once and reuses it on every write; this stub makes a
        // new framework receiver each time the object is written to a parcel.
        android.os.ResultReceiver local = remote != null ? remote : new android.os.ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        };
        local.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) { return new ResultReceiver(in); }

        @Override
        public ResultReceiver[] newArray(int size) { return new ResultReceiver[size]; }
    };
}
