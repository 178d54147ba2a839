/*
 * Key of one history entry that can also travel between Android components as a Parcelable.
 * writeToParcel writes the entry type and then the entry id as two ints, and CREATOR reads them
 * back in that same order, so the two must change together or every parcelled id comes back with
 * its fields swapped.
 */
package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies one history entry: the entry type and the entry id within that type. Two ids are
 * equal when both values match.
 */
public class HistoryID implements Parcelable {

	public static final Creator<HistoryID> CREATOR = new Creator<HistoryID>() {
		@Override
		public HistoryID createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first int read becomes the entry
			// type, matching the write order in writeToParcel.
			return new HistoryID(in.readInt(), in.readInt());
		}

		@Override
		public HistoryID[] newArray(int size) {
			return new HistoryID[size];
		}
	};

	private final int m_entryType;
	private final int m_entryId;

	public HistoryID(int entryType, int entryId) {
		m_entryType = entryType;
		m_entryId = entryId;
	}

	public int getEntryType() { return m_entryType; }

	public int getEntryId() { return m_entryId; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HistoryID)) return false;
		HistoryID other = (HistoryID) o;
		return m_entryType == other.m_entryType && m_entryId == other.m_entryId;
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes; for example type 2, id 5 gives 31*2+5 = 67, and type 0, id
		// 67 also gives 67, which equals then tells apart.
		return 31 * m_entryType + m_entryId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_entryType);
		dest.writeInt(m_entryId);
	}

	@Override
	public String toString() {
		// Prints type then id with a colon, so type 2, id 5 prints as 2:5.
		return m_entryType + ":" + m_entryId;
	}
}
