/*
 * Parcelable creator that rebuilds HistoryLoadMoreData through its parcel constructor and supplies
 * arrays of the given size.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class StateCreator implements Parcelable.Creator<ChatBaseFragment.HistoryLoadMoreData> {

	@Override
	public ChatBaseFragment.HistoryLoadMoreData createFromParcel(Parcel parcel) {
		return new ChatBaseFragment.HistoryLoadMoreData(parcel);
	}

	@Override
	public ChatBaseFragment.HistoryLoadMoreData[] newArray(int size) {
		return new ChatBaseFragment.HistoryLoadMoreData[size];
	}
}
