/*
 * Parcelable.Creator for MyContact: createFromParcel hands the Parcel to the MyContact(Parcel)
 * constructor, and newArray allocates an empty typed array of MyContact.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link MyContact} from a Parcel.
 */
final class MyContactCreator implements Parcelable.Creator<MyContact> {

    @Override
    public MyContact createFromParcel(Parcel in) {
        return new MyContact(in);
    }

    @Override
    public MyContact[] newArray(int size) {
        return new MyContact[size];
    }
}
