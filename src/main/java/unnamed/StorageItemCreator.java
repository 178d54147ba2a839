/*
 * Parcelable creator that restores StorageItem objects through their Parcel constructor and
 * creates StorageItem arrays of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class StorageItemCreator implements Parcelable.Creator<StorageItem> {

    @Override
    public StorageItem createFromParcel(Parcel source) {
        return new StorageItem(source);
    }

    @Override
    public StorageItem[] newArray(int size) {
        return new StorageItem[size];
    }
}
