/*
 * Parcelable.Creator for Email: createFromParcel hands the Parcel to the Email(Parcel)
 * constructor, and newArray allocates an empty typed array.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Email} from a Parcel.
 */
final class EmailCreator implements Parcelable.Creator<Email> {

    @Override
    public Email createFromParcel(Parcel in) {
        return new Email(in);
    }

    @Override
    public Email[] newArray(int size) {
        return new Email[size];
    }
}
