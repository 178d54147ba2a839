/*
 * Parcelable creator for FloatPoint: it rebuilds an instance through FloatPoint's Parcel
 * constructor and allocates empty typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class FloatPointCreator implements Parcelable.Creator<FloatPoint> {

	@Override
	public FloatPoint createFromParcel(Parcel parcel) {
		return new FloatPoint(parcel);
	}

	@Override
	public FloatPoint[] newArray(int size) {
		return new FloatPoint[size];
	}

}
