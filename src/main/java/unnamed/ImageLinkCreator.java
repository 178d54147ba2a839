/*
 * Lets the Android Parcelable machinery rebuild ImageLink objects from a Parcel and allocate
 * ImageLink arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageLinkCreator implements Parcelable.Creator<ImageLink> {

    @Override
    public ImageLink createFromParcel(Parcel in) {
        return new ImageLink(in);
    }

    @Override
    public ImageLink[] newArray(int size) {
        return new ImageLink[size];
    }
}
