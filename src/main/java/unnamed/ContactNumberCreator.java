/*
 * Parcelable creator for ContactNumber: createFromParcel passes the parcel to ContactNumber's
 * constructor to read back, and newArray allocates an array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link ContactNumber} from a Parcel.
 */
final class ContactNumberCreator implements Parcelable.Creator<ContactNumber> {

    @Override
    public ContactNumber createFromParcel(Parcel in) {
        return new ContactNumber(in);
    }

    @Override
    public ContactNumber[] newArray(int size) {
        return new ContactNumber[size];
    }
}
