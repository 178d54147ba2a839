package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for MenuItem2; reading is delegated to its Parcel constructor.
 */
final class MenuItemCreator implements Parcelable.Creator<MenuItem2> {

    public MenuItem2 createFromParcel(Parcel in) {
        return new MenuItem2(in);
    }

    public MenuItem2[] newArray(int size) {
        return new MenuItem2[size];
    }
}
