/*
 * Parcelable creator that rebuilds ParcelItem objects through their Parcel constructor and
 * allocates ParcelItem arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelItemCreator implements Parcelable.Creator<ParcelItem> {

    @Override
    public ParcelItem createFromParcel(Parcel source) {
        return new ParcelItem(source);
    }

    @Override
    public ParcelItem[] newArray(int size) {
        return new ParcelItem[size];
    }

}
