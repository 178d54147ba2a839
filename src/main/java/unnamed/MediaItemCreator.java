package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for MediaItem; reading is delegated to its Parcel constructor.
 */
final class MediaItemCreator implements Parcelable.Creator<MediaItem> {

    public MediaItem createFromParcel(Parcel in) {
        return new MediaItem(in);
    }

    public MediaItem[] newArray(int size) {
        return new MediaItem[size];
    }
}
