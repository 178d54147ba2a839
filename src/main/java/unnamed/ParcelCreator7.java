/*
 * Reading is handed to FloatPoint2's Parcel constructor, and newArray returns an array of the
 * given size filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Creates FloatPoint2 instances from a Parcel
final class ParcelCreator7 implements Parcelable.Creator<FloatPoint2> {

    @Override
    public FloatPoint2 createFromParcel(Parcel in) {
        return new FloatPoint2(in);
    }

    @Override
    public FloatPoint2[] newArray(int size) {
        return new FloatPoint2[size];
    }
}
