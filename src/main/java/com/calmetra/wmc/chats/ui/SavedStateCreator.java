/*
 * A Parcelable creator that rebuilds ChatBaseFragment.MessageEntryPositionData through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<ChatBaseFragment.MessageEntryPositionData> {

    @Override
    public ChatBaseFragment.MessageEntryPositionData createFromParcel(Parcel source) {
        return new ChatBaseFragment.MessageEntryPositionData(source);
    }

    @Override
    public ChatBaseFragment.MessageEntryPositionData[] newArray(int size) {
        return new ChatBaseFragment.MessageEntryPositionData[size];
    }

}
