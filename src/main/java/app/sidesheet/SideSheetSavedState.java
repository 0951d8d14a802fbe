/*
 * Saves one int, the behavior's u field, alongside the superclass state and restores it from a
 * Parcel.
 */
package app.sidesheet;

import C.g;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends Y.b_2 {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR;
    public final int expandedState;

    public SideSheetSavedState(final Parcel parcel, final ClassLoader loader) {
        super(parcel, loader);
        // Read after the superclass has consumed its part, matching the order writeToParcel uses,
        // so the two must change together.
        this.expandedState = parcel.readInt();
    }

    public SideSheetSavedState(final Parcelable superState, final SideSheetBehavior behavior) {
        super(superState);
        this.expandedState = behavior.u;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.expandedState);
    }

    static {
        CREATOR = new g(13);
    }
}
