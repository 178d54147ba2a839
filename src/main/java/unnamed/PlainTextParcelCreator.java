/*
 * Parcelable creator that rebuilds a PlainTextParcel through its Parcel constructor and allocates
 * PlainTextParcel arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PlainTextParcelCreator implements Parcelable.Creator<PlainTextParcel> {
    @Override
    public PlainTextParcel createFromParcel(Parcel parcel) {
        return new PlainTextParcel(parcel);
    }

    @Override
    public PlainTextParcel[] newArray(int size) {
        return new PlainTextParcel[size];
    }
}
