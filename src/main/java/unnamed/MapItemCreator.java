/*
 * Parcelable creator for MapItem that rebuilds each item as a MyLocationMarker from the parcel and
 * makes arrays of that subtype.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class MapItemCreator implements Parcelable.Creator<MapItem> {

    @Override
    public MapItem createFromParcel(Parcel source) {
        return new MyLocationMarker(source);
    }

    @Override
    public MapItem[] newArray(int size) {
        return new MyLocationMarker[size];
    }

}
