package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact that carries a bitmap through parcels.
 */
public class AvatarBitmapContact extends Contact {
    /**
     * Creator used to reconstruct the {@link AvatarBitmapContact} instance from one that was parceled before.
     */
    public static final Parcelable.Creator<AvatarBitmapContact> CREATOR = new AvatarBitmapContactCreator();

    private Bitmap bitmap;

    /**
     * Change the value of the bitmap to the specified one
     *
     * @param bitmap the {@link Bitmap} to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bitmap is written after the superclass fields. The Parcel constructor must read in
        // this same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(bitmap, flags);
    }

    /**
     * Creates a contact with the reserved id -2, marked as starred.
     */
    public AvatarBitmapContact() {
        super(-2L);
        starred = true;
    }

    /**
     * Creates a contact object from a {@link Parcel} object instance.
     *
     * @param in the {@link Parcel} where we will read the data that will populate the fields in the current instance.
     */
    AvatarBitmapContact(Parcel in) {
        super(in);
        // This class's loader is passed so the bitmap can be read back.
        bitmap = in.readParcelable(AvatarBitmapContact.class.getClassLoader());
    }
}
