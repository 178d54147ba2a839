/*
 * Rebuilds ParcelData through its Parcel constructor and makes arrays of the requested size with
 * null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelDataCreator implements Parcelable.Creator<ParcelData> {
    @Override
    public ParcelData createFromParcel(Parcel parcel) {
        return new ParcelData(parcel);
    }

    @Override
    public ParcelData[] newArray(int size) {
        return new ParcelData[size];
    }
}
