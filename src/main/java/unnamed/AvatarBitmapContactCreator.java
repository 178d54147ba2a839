package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class responsible for creating AvatarBitmapContact objects or Arrays out of a Parcel.
 *
 * @see Parcelable.Creator
 */
final class AvatarBitmapContactCreator implements Parcelable.Creator<AvatarBitmapContact> {

    @Override
    public AvatarBitmapContact createFromParcel(final Parcel source) {
        // All reading is delegated to AvatarBitmapContact's Parcel constructor, which must read
        // fields in the order they were written.
        return new AvatarBitmapContact(source);
    }

    @Override
    public AvatarBitmapContact[] newArray(final int size) {
        // Returns an array of nulls of the given size.
        return new AvatarBitmapContact[size];
    }
}
