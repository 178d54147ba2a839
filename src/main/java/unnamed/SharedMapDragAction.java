/*
 * Represents a map drag in a shared-map session. It draws nothing and removes nothing; it tracks
 * the map's visible bounds as the drag goes on, and on commit it converts itself with
 * SharedMapActionFactory and sends the result through the shared sketch-and-map manager singleton.
 * It is Parcelable: the base class state is written first, followed by the initial bounds and then
 * the current bounds.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

public class SharedMapDragAction extends BaseMapAction {

    public static final Parcelable.Creator<SharedMapDragAction> CREATOR =
            new SharedMapDragActionCreator();
    private LatLngBounds initialBounds;
    private LatLngBounds currentBounds;

    public SharedMapDragAction(LatLngBounds initialBounds, LatLngBounds currentBounds, boolean su) {
        super(su);

        this.initialBounds = initialBounds;
        this.currentBounds = currentBounds;
    }

    @Override
    public void draw(GoogleMap map) {
    }

    @Override
    public boolean remove(GoogleMap map) {
        return false;
    }

    @Override
    public boolean isDrawAction() {
        return false;
    }

    @Override
    public void updateAction(GoogleMap map, LatLng position) {
        if (map != null && position != null) {
            // The touch position is only null-checked; the stored value is the whole visible
            // region after the drag, not a box around the position.
            currentBounds = map.getProjection().getVisibleRegion().latLngBounds;
        } else {
            UiLog.debug("SharedMapAction",
                    "updateAction | Can't add a drag action");
        }
    }

    public LatLngBounds getCurrentBounds() {
        return currentBounds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(initialBounds, flags);
        dest.writeParcelable(currentBounds, flags);
    }

    @Override
    public void commitAction(GoogleMap map) {

        EnrichedCallingSharedModuleAction action = SharedMapActionFactory.toAction(this);
        UiLog.debug("SharedMapAction",
                "commitAction | Committing drag=" + action);
        // Send the command
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(action);
    }

    public void setInitialBounds(LatLngBounds bounds) {
        this.initialBounds = bounds;
    }

    /**
     * Reads in the same order writeToParcel writes (base state, initial bounds, current bounds);
     * changing one order without the other would put each set of bounds in the wrong field.
     */
    public SharedMapDragAction(Parcel in) {
        super(in);
        initialBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        currentBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
