/*
 * Carries the shared map's state through an Android Parcel: the list of map actions, the undo
 * count, the drag-or-draw mode, the bounds, the pen color, the last action of each side and a lock
 * flag. The value constructor stores its arguments as given. The Parcel constructor rebuilds every
 * field in exactly the order that writeToParcel writes them, so any change to one must be matched
 * in the other.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapValues;
import com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions.SharedMapAction;
import com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions.SharedMapActionMe;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SharedMapBundle implements Parcelable {

    public static final Parcelable.Creator<SharedMapBundle> CREATOR = new SharedMapBundleCreator();

    /**
     * Built from a Parcel, this is a CopyOnWriteArrayList; the value constructor keeps whatever
     * list it is passed.
     */
    private List<SharedMapAction> actions;
    private int undoCount;
    private SharedSketchAndMapValues.SharedMapState mapState =
            SharedSketchAndMapValues.SharedMapState.DRAG;
    private LatLngBounds bounds;
    private int selectedColor;
    private SharedMapActionMe lastMyAction;
    private SharedMapActionMe lastOtherAction;
    private boolean locked;

    public SharedMapBundle(SharedSketchAndMapValues.SharedMapState mapState,
            List<SharedMapAction> actions,
            int undoCount,
            LatLngBounds bounds,
            int selectedColor,
            SharedMapActionMe lastMyAction,
            SharedMapActionMe lastOtherAction,
            boolean locked) {

        this.mapState = mapState;
        this.actions = actions;
        this.undoCount = undoCount;
        this.bounds = bounds;
        this.selectedColor = selectedColor;
        this.lastMyAction = lastMyAction;
        this.lastOtherAction = lastOtherAction;
        this.locked = locked;
    }

    public SharedMapBundle(Parcel source) {
        undoCount = source.readInt();
        // readParcelableArray returns a Parcelable[]. Arrays.copyOf with SharedMapAction[].class
        // retypes it and throws ArrayStoreException if any element is not a SharedMapAction.
        Parcelable[] tmp = source.readParcelableArray(
                SharedMapAction.class.getClassLoader());

        actions = new CopyOnWriteArrayList<>(
                Arrays.copyOf(tmp, tmp.length, SharedMapAction[].class));
        // The int is the ordinal written in writeToParcel: 0 gives DRAG, 1 gives DRAW, and any
        // other value gives null.
        mapState = SharedSketchAndMapValues.SharedMapState.fromInt(source.readInt());
        bounds = source.readParcelable(LatLngBounds.class.getClassLoader());
        selectedColor = source.readInt();
        lastMyAction = source.readParcelable(SharedMapActionMe.class.getClassLoader());
        lastOtherAction = source.readParcelable(SharedMapActionMe.class.getClassLoader());
        // Reads back the single byte that writeToParcel stores, which is 1 for locked and 0
        // otherwise.
        locked = source.readByte() != 0;
    }

    public List<SharedMapAction> getActions() {
        return actions;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public SharedSketchAndMapValues.SharedMapState getMapState() {
        return mapState;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(undoCount);
        // actions must be non-null here. An empty list writes an empty array, which reads back as
        // an empty list.
        dest.writeParcelableArray(actions.toArray(new SharedMapAction[actions.size()]), flags);
        // mapState must be non-null here, because its ordinal is written and later read back
        // through fromInt.
        dest.writeInt(mapState.ordinal());
        dest.writeParcelable(bounds, flags);
        dest.writeInt(selectedColor);
        dest.writeParcelable(lastMyAction, flags);
        dest.writeParcelable(lastOtherAction, flags);
        dest.writeByte((byte) (locked ? 1 : 0));
    }
}
