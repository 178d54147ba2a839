/*
 * Map action that stands for an undo: it draws, removes and updates nothing on the map and is not
 * a draw action. Committing it converts it with SharedMapActionFactory and sends it through the
 * SharedSketchAndMapManager singleton. Parceling adds no fields to the base action.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

/**
 * Undo action for the shared map.
 */
public class SharedMapUndoAction extends BaseMapAction {
    /**
     * @param committed is committed
     */
    public SharedMapUndoAction(final boolean committed) {
        super(committed);
    }

    @Override
    public void draw(final GoogleMap map) {
        // do nothing
    }

    @Override
    public boolean remove(final GoogleMap map) {
        return false;
    }

    @Override
    public boolean isDrawAction() {
        return false;
    }

    @Override
    public void commitAction(final GoogleMap map) {
        UiLog.debug("SharedMapAction", "commitAction | Committing undo");
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(SharedMapActionFactory.toAction(this));
    }

    @Override
    public void updateAction(final GoogleMap map, final LatLng location) {
        // Do nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the base class state is written, and the Parcel constructor reads it back through
        // super(in).
        super.writeToParcel(dest, flags);
    }

    public SharedMapUndoAction(final Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SharedMapUndoAction> CREATOR = new MapActionCreator();
}
