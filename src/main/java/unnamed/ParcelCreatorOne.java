/*
 * Parcelable creator for SearchFilter: createFromParcel hands the Parcel to the SearchFilter
 * constructor, and newArray makes empty typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link SearchFilter} from a Parcel.
 */
final class ParcelCreatorOne implements Parcelable.Creator<SearchFilter> {

    @Override
    public SearchFilter createFromParcel(Parcel in) {
        return new SearchFilter(in);
    }

    @Override
    public SearchFilter[] newArray(int size) {
        return new SearchFilter[size];
    }
}
