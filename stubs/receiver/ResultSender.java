// Stand-in for android.support.v4.os.ResultReceiver: a parcelable receiver of one result; across
// processes it travels as a framework ResultReceiver.
package receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public class ResultSender implements Parcelable {
    final Handler handler;
    final ResultReceiver remote;

    public ResultSender(Handler handler) {
        this.handler = handler;
        this.remote = null;
    }

    protected ResultSender(Parcel in) {
        this.handler = null;
        this.remote = ResultReceiver.CREATOR.createFromParcel(in);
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
        ResultReceiver local = remote != null ? remote : new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                ResultSender.this.onReceiveResult(resultCode, resultData);
            }
        };
        local.writeToParcel(dest, flags);
    }
}
