package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of {@link Parcelable.Creator} which covers how to create an instance
 * of {@link SharedMapDragAction} class from a {@link Parcel}.
 */
final class ParcelCreator3 implements Parcelable.Creator<SharedMapDragAction> {

    @Override
    public SharedMapDragAction createFromParcel(Parcel source) {
        // All field reading is delegated to the SharedMapDragAction constructor that takes a
        // Parcel.
        return new SharedMapDragAction(source);
    }

    @Override
    public SharedMapDragAction[] newArray(int size) {
        // Elements start as null, as for any new Java object array.
        return new SharedMapDragAction[size];
    }

}
