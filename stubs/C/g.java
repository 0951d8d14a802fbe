package C;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a merged Parcelable.ClassLoaderCreator (obfuscated name): the id says which saved
 * state it creates (13 the side sheet's).
 */
public final class g implements Parcelable.ClassLoaderCreator {
    private final int id;

    public g(int id) {
        this.id = id;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (id) {
            case 13:
                return new app.sidesheet.SideSheetSavedState(source, loader);
            // Only kind 13 is built; any other id throws here instead of creating its saved state.
            default:
                throw new IllegalStateException("No saved state of kind " + id);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (id) {
            case 13:
                return new app.sidesheet.SideSheetSavedState[size];
            default:
                return new Object[size];
        }
    }
}
