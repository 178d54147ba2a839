/*
 * Parcelable creator that rebuilds SearchFilter objects through their Parcel constructor and
 * allocates SearchFilter arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchFilterCreator implements Parcelable.Creator<SearchFilter> {
    @Override
    public SearchFilter createFromParcel(Parcel source) {
        return new SearchFilter(source);
    }

    @Override
    public SearchFilter[] newArray(int size) {
        return new SearchFilter[size];
    }
}
