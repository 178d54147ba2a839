/*
 * Parcelable creator that rebuilds ContactListParcel objects from a Parcel and allocates typed
 * arrays of them for Android parceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator<ContactListParcel> {
    @Override
    public ContactListParcel createFromParcel(Parcel source) {
        return new ContactListParcel(source);
    }

    @Override
    public ContactListParcel[] newArray(int size) {
        return new ContactListParcel[size];
    }
}
