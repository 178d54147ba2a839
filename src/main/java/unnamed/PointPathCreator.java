/*
 * Parcelable creator for PointPath: the Parcel constructor reads each instance back, and newArray
 * returns an empty array of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link PointPath} from a Parcel.
 */
final class PointPathCreator implements Parcelable.Creator<PointPath> {

    @Override
    public PointPath createFromParcel(Parcel in) {
        return new PointPath(in);
    }

    @Override
    public PointPath[] newArray(int size) {
        return new PointPath[size];
    }
}
