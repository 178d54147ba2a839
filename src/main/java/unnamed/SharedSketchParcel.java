/*
 * Carries a shared sketch's state across Android Parcels: its id, map actions, mode, bounds,
 * level, start and end markers and active flag. writeToParcel and the Parcel constructor must keep
 * the same field order, since the values are read back by position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants.SketchMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parcelable state of a shared sketch.
 */
public class SharedSketchParcel implements Parcelable {

    /**
     * Android calls this creator to rebuild instances from a Parcel.
     */
    public final static Parcelable.Creator<SharedSketchParcel> CREATOR = new SharedSketchParcelCreator();
    private int sketchId;
    private List<BaseMapAction> points;
    /**
     * DRAG is only a field default; both constructors set the mode explicitly.
     */
    private SketchMode mode = SketchMode.DRAG;
    private LatLngBounds bounds;
    private int level;
    private MyLocationMarker startPoint;
    private MyLocationMarker endPoint;
    private boolean active;

    public SharedSketchParcel(Parcel in) {
        sketchId = in.readInt();
        Parcelable[] mapAction = in.readParcelableArray(BaseMapAction.class.getClassLoader());
        // Copies the Parcelable[] into a BaseMapAction[] and wraps it in a CopyOnWriteArrayList,
        // so the restored list can be iterated while it is being changed.
        points = new CopyOnWriteArrayList<>(Arrays.copyOf(mapAction, mapAction.length, BaseMapAction[].class));
        // The mode travels as its ordinal and is mapped back through SketchMode.fromInt, so the
        // enum order must match on both ends.
        mode = SketchMode.fromInt(in.readInt());
        bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        level = in.readInt();
        startPoint = in.readParcelable(MyLocationMarker.class.getClassLoader());
        endPoint = in.readParcelable(MyLocationMarker.class.getClassLoader());
        // The active flag travels as a byte: true is written as 1, and any nonzero byte reads back
        // as true.
        active = in.readByte() != 0;
    }

    public SharedSketchParcel(SketchMode mode,
                              List<BaseMapAction> list,
                              int id,
                              LatLngBounds bounds,
                              int level,
                              MyLocationMarker start,
                              MyLocationMarker end,
                              boolean active
    ) {
        this.mode = mode;
        // Stores the caller's list itself without copying it, so later changes to that list show
        // up here and in the next writeToParcel.
        points = list;
        sketchId = id;
        this.bounds = bounds;
        this.level = level;
        startPoint = start;
        endPoint = end;
        this.active = active;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sketchId);
        // points must be non-null here; its size sets the array length.
        dest.writeParcelableArray(points.toArray(new BaseMapAction[points.size()]), flags);
        dest.writeInt(mode.ordinal());
        dest.writeParcelable(bounds, flags);
        dest.writeInt(level);
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    public SketchMode getMode() {
        return mode;
    }

    public int getSketchId() {
        return sketchId;
    }

    public boolean isActive() {
        return active;
    }
}
