/*
 * Rebuilds a SharedSketchParcel through its parcel constructor and makes all-null arrays of the
 * requested size for the parcel framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedSketchParcelCreator implements Parcelable.Creator<SharedSketchParcel> {
    @Override
    public SharedSketchParcel createFromParcel(Parcel in) {
        return new SharedSketchParcel(in);
    }

    @Override
    public SharedSketchParcel[] newArray(int size) {
        return new SharedSketchParcel[size];
    }
}
