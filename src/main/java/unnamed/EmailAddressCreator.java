/*
 * Rebuilds EmailAddress objects from a Parcel through their Parcel constructor, and gives the
 * Parcelable framework typed arrays whose slots all start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class EmailAddressCreator implements Parcelable.Creator<EmailAddress> {

    @Override
    public EmailAddress createFromParcel(Parcel source) {
        return new EmailAddress(source);
    }

    @Override
    public EmailAddress[] newArray(int size) {
        return new EmailAddress[size];
    }
}
