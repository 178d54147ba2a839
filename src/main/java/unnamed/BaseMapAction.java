package unnamed;

import android.os.Parcel;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * One action on the shared map (a drawing, a drag of the visible area, an undo). The shared map
 * screen works on it as a MapOverlay: while the finger moves the action grows (addToMap), when the
 * finger lifts it is committed and sent (removeFrom), a received action is drawn (refresh) and an
 * undo takes it off the map again (isAttached). Actions of this device are the visible ones, and
 * only drawings can be undone (selected).
 */
public abstract class BaseMapAction implements MapOverlay {

    private final boolean mine;

    protected BaseMapAction(boolean mine) {
        this.mine = mine;
    }

    protected BaseMapAction(Parcel in) {
        mine = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mine ? 1 : 0));
    }

    public boolean isLocal() {
        return mine;
    }

    public boolean isDrawAction() {
        return false;
    }

    /** Puts the action on the map. */
    public abstract void draw(GoogleMap map);

    /** Takes the action off the map; false when it was not on it. */
    public abstract boolean remove(GoogleMap map);

    /** Grows the action in progress to a new position. */
    public abstract void updateAction(GoogleMap map, LatLng position);

    /** Finishes the action and sends it to the peer. */
    public abstract void commitAction(GoogleMap map);

    @Override
    public void removeFrom(GoogleMap googleMap) {
        commitAction(googleMap);
    }

    @Override
    public void addToMap(GoogleMap googleMap, LatLng center) {
        updateAction(googleMap, center);
    }

    @Override
    public void refresh(GoogleMap googleMap) {
        draw(googleMap);
    }

    @Override
    public boolean isAttached(GoogleMap googleMap) {
        return remove(googleMap);
    }

    @Override
    public boolean isVisible() {
        return mine;
    }

    @Override
    public boolean isSelected() {
        return isDrawAction();
    }
}
