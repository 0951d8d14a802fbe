// Stand-in for android.support.v4.os.ResultReceiver under the name app.ui.DispatchHandler reads it
// with ("data_result_receiver"); receiver.ResultSender holds the work.
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

public final class DayClickListener extends receiver.ResultSender {
    DayClickListener(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DayClickListener> CREATOR = new Parcelable.Creator<DayClickListener>() {
        @Override
        public DayClickListener createFromParcel(Parcel in) { return new DayClickListener(in); }

        @Override
        public DayClickListener[] newArray(int size) { return new DayClickListener[size]; }
    };
}
