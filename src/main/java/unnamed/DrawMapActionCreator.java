/*
 * Recreates DrawMapAction objects from a Parcel through its Parcel constructor, and allocates
 * empty arrays of a requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DrawMapActionCreator implements Parcelable.Creator<DrawMapAction> {
    @Override
    public DrawMapAction createFromParcel(Parcel source) {
        return new DrawMapAction(source);
    }

    @Override
    public DrawMapAction[] newArray(int size) {
        return new DrawMapAction[size];
    }
}
