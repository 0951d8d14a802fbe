/*
 * A single Parcelable.Creator whose kind field picks both the class it rebuilds and the array type
 * newArray returns. SecurePayload, AudioInfo and Label read themselves from the parcel, while
 * ImageStyle and Station2 are filled field by field here. Reading a Station2 also writes its
 * selection into the static Station2.selections map, so unparcelling has a side effect beyond the
 * returned object.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Rebuilds the app's parcelables; the kind picks the class: 4 SecurePayload, 5 ImageStyle,
 * 6 Station2, 7 AudioInfo, 8 Label. Each reads the fields in the order its writeToParcel writes them.
 */
public final class StationCreator implements Parcelable.Creator {
    public final int kind;

    /**
     * kind is final, so one instance always rebuilds the same class.
     */
    public StationCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 4:
                return new SecurePayload(in);
            case 5:
                // The type travels as an int and is narrowed back to short.
                ImageStyle style = new ImageStyle((short) 0);
                style.userAgent = in.readString();
                style.url = in.readString();
                style.type = (short) in.readInt();
                style.titleStart = in.readString();
                style.titleEnd = in.readString();
                style.artistStart = in.readString();
                style.artistEnd = in.readString();
                return style;
            case 6:
                int stationId = in.readInt();
                String name = in.readString();
                int n = in.readInt();
                ArrayList<AudioInfo> streams = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    // Each stream is preceded by a marker: 1 picks SecurePayload's class loader
                    // and any other value picks AudioInfo's, so one list may mix both.
                    ClassLoader loader = in.readInt() == 1 ? SecurePayload.class.getClassLoader() : AudioInfo.class.getClassLoader();
                    streams.add((AudioInfo) in.readParcelable(loader));
                }
                // The string after the streams is the constructor's last argument, and the second
                // argument is passed as null.
                Station2 station = new Station2(stationId, null, name, streams, in.readString());
                station.description = in.readParcelable(Label.class.getClassLoader());
                station.imageStyle = in.readParcelable(ImageStyle.class.getClassLoader());
                station.priority = in.readInt();
                station.enabled = in.readInt() != 0;
                short selection = (short) in.readInt();
                // Zero means no selection and leaves the map untouched, so an earlier entry for
                // this id is kept.
                if (selection != 0) {
                    Station2.selections.put(stationId, selection);
                }
                return station;
            case 7:
                return new AudioInfo(in);
            // Every kind outside 4 to 7 rebuilds a Label, not only 8.
            default:
                return new Label(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 4:
                return new SecurePayload[size];
            case 5:
                return new ImageStyle[size];
            case 6:
                return new Station2[size];
            case 7:
                return new AudioInfo[size];
            default:
                return new Label[size];
        }
    }
}
