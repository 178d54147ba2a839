/*
 * Rebuilds a ParcelableStringPair from a Parcel through its Parcel constructor, and allocates
 * arrays of the requested size for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStringPairCreator implements Parcelable.Creator<ParcelableStringPair> {
    @Override
    public ParcelableStringPair createFromParcel(Parcel parcel) {
        return new ParcelableStringPair(parcel);
    }

    @Override
    public ParcelableStringPair[] newArray(int size) {
        return new ParcelableStringPair[size];
    }

}
