/*
 * Rebuilds ParcelableRecord objects from a Parcel and makes empty typed arrays of them for
 * Android's unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableRecordCreator implements Parcelable.Creator<ParcelableRecord> {

    @Override
    public ParcelableRecord createFromParcel(Parcel source) {
        return new ParcelableRecord(source);
    }

    @Override
    public ParcelableRecord[] newArray(int size) {
        return new ParcelableRecord[size];
    }
}
