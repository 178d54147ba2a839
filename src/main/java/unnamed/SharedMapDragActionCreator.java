/*
 * Rebuilds a SharedMapDragAction from a parcel through its parcel constructor, and makes arrays of
 * the requested size whose slots all start null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of SharedMapDragAction.
 */
final class SharedMapDragActionCreator implements Parcelable.Creator<SharedMapDragAction> {
    @Override
    public SharedMapDragAction createFromParcel(Parcel source) {
        return new SharedMapDragAction(source);
    }

    @Override
    public SharedMapDragAction[] newArray(int size) {
        return new SharedMapDragAction[size];
    }
}
