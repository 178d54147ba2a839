/*
 * Parcelable creator that rebuilds shared sketch items from a parcel and allocates arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<SharedSketchItem> {
    @Override
    public SharedSketchItem createFromParcel(Parcel parcel) {
        return new SharedSketchItem(parcel);
    }

    @Override
    public SharedSketchItem[] newArray(int size) {
        // A negative size is clamped to 0, giving an empty array instead of an exception.
        return new SharedSketchItem[Math.max(size, 0)];
    }
}
