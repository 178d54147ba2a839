/*
 * Parcelable creator that rebuilds HistoryOffsetData through its parcel constructor and makes
 * typed arrays of the requested size for unparceling.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoCreator implements Parcelable.Creator<ChatBaseFragment.HistoryOffsetData> {

	@Override
	public ChatBaseFragment.HistoryOffsetData createFromParcel(Parcel parcel) {
		return new ChatBaseFragment.HistoryOffsetData(parcel);
	}

	@Override
	public ChatBaseFragment.HistoryOffsetData[] newArray(int size) {
		return new ChatBaseFragment.HistoryOffsetData[size];
	}
}
