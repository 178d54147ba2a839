/*
 * Parcelable creator for ContactListParcel: createFromParcel passes the parcel to
 * ContactListParcel's constructor to read back, and newArray allocates an array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link ContactListParcel} from a Parcel.
 */
final class ContactListParcelCreator implements Parcelable.Creator<ContactListParcel> {

    @Override
    public ContactListParcel createFromParcel(Parcel in) {
        return new ContactListParcel(in);
    }

    @Override
    public ContactListParcel[] newArray(int size) {
        return new ContactListParcel[size];
    }
}
