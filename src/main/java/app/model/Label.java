/*
 * Parcelable text label with a mutable flag. Equality compares only the text, so flagged and
 * unflagged labels with the same text are equal.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Objects;

public final class Label implements Parcelable {
    public final String text;
    public boolean flagged;

    public Label(Parcel in) {
        text = in.readString();
        flagged = in.readByte() != 0;
    }

    public Label(String text, boolean flagged) {
        this.text = text;
        this.flagged = flagged;
    }

    public String getText() {
        // Returns an empty string for null text, while equals still compares the raw field.
        return text == null ? "" : text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Label && Objects.equals(text, ((Label) obj).text);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(flagged ? 1 : 0);
    }

    public static final Creator<Label> CREATOR = new StationCreator(8);
}
