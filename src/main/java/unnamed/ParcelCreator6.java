/*
 * Parcelable creator for StringPair2, rebuilding instances through its Parcel constructor and
 * allocating arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator6 implements Parcelable.Creator<StringPair2> {

    public StringPair2 createFromParcel(Parcel in) {
        return new StringPair2(in);
    }

    public StringPair2[] newArray(int size) {
        return new StringPair2[size];
    }
}
