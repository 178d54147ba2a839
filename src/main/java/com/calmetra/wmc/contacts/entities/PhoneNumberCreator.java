/*
 * Parcelable.Creator for PhoneNumber: createFromParcel hands the Parcel to the PhoneNumber(Parcel)
 * constructor, and newArray allocates an empty typed array of PhoneNumber.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link PhoneNumber} from a Parcel.
 */
final class PhoneNumberCreator implements Parcelable.Creator<PhoneNumber> {

    @Override
    public PhoneNumber createFromParcel(Parcel in) {
        return new PhoneNumber(in);
    }

    @Override
    public PhoneNumber[] newArray(int size) {
        return new PhoneNumber[size];
    }
}
