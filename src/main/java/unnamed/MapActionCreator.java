/*
 * Rebuilds a SharedMapUndoAction from a parcel through its Parcel constructor and makes typed
 * arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of SharedMapUndoAction.
 */
final class MapActionCreator implements Parcelable.Creator<SharedMapUndoAction> {
    @Override
    public SharedMapUndoAction createFromParcel(Parcel source) {
        return new SharedMapUndoAction(source);
    }

    @Override
    public SharedMapUndoAction[] newArray(int size) {
        return new SharedMapUndoAction[size];
    }
}
