/*
 * Parcelable.Creator for ContactListData: createFromParcel hands the Parcel to the
 * ContactListData(Parcel) constructor, and newArray allocates an empty typed array of
 * ContactListData.
 */
package com.calmetra.wmc.contacts.list.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link ContactListData} from a Parcel.
 */
final class ContactListDataCreator implements Parcelable.Creator<ContactListData> {

    @Override
    public ContactListData createFromParcel(Parcel in) {
        return new ContactListData(in);
    }

    @Override
    public ContactListData[] newArray(int size) {
        return new ContactListData[size];
    }
}
