/*
 * A Parcelable creator that rebuilds a FaqEntry from a parcel and allocates FaqEntry arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class FaqEntryCreator implements Parcelable.Creator<FaqEntry> {
	@Override
	public FaqEntry createFromParcel(final Parcel in) {
		return new FaqEntry(in);
	}

	@Override
	public FaqEntry[] newArray(final int size) {
		return new FaqEntry[size];
	}
}
