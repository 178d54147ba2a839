/*
 * Parcelable creator that rebuilds a Contact through its Parcel constructor and makes Contact
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator<Contact> {

	@Override
	public Contact createFromParcel(Parcel in) {
		return new Contact(in);
	}

	@Override
	public Contact[] newArray(int size) {
		return new Contact[size];
	}
}
