/*
 * Parcelable.Creator for Contact: createFromParcel hands the Parcel to the Contact(Parcel)
 * constructor, and newArray allocates an empty typed array.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Contact} from a Parcel.
 */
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
