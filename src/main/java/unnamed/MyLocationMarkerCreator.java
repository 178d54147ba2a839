package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of MyLocationMarker.
 */
final class MyLocationMarkerCreator implements Parcelable.Creator<MyLocationMarker> {
    @Override
    public MyLocationMarker createFromParcel(Parcel source) {
        return new MyLocationMarker(source);
    }

    @Override
    public MyLocationMarker[] newArray(int size) {
        return new MyLocationMarker[size];
    }
}
