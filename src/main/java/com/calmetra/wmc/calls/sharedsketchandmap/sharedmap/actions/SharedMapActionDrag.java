/*
 * Records a pan of the shared map as a start bounds and the bounds currently visible. It draws
 * nothing and leaves nothing to remove. updateAction refreshes the visible bounds from the map's
 * projection, and commitAction converts the action through SharedMapActionMapper and sends it
 * through the SharedSketchAndMapManager singleton. Parceling writes the mine flag, then the start
 * bounds, then the visible bounds, and the Parcel constructor reads them back in that same order.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

import unnamed.UiLog;

/**
 * This class represents a map drag
 */
public class SharedMapActionDrag extends SharedMapAction {

    public static final Parcelable.Creator<SharedMapActionDrag> CREATOR =
            new SharedMapActionDragCreator();
    private LatLngBounds startBounds;
    private LatLngBounds visibleBounds;

    public SharedMapActionDrag(LatLngBounds startBounds, LatLngBounds visibleBounds,
            boolean mine) {
        super(mine);
        this.startBounds = startBounds;
        this.visibleBounds = visibleBounds;
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public boolean removeFromMap(GoogleMap googleMap) {
        // A pan adds nothing to the map, so there is nothing to remove and the method returns
        // false.
        return false;
    }

    @Override
    public void drawOnMap(GoogleMap googleMap) {

    }

    @Override
    public void updateAction(GoogleMap googleMap, LatLng latLng) {

        // latLng is only checked for null. The new bounds come from the whole visible region, not
        // from that point.
        if (googleMap == null || latLng == null ) {
            UiLog.debug(LOG_TAG, "updateAction | Can't add a drag action");
            return;
        }

        visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    @Override
    public void commitAction(GoogleMap googleMap) {

        // The mapper receives this action as it stands, so the visibleBounds sent are the ones set
        // by the last updateAction or by the constructor.
        EnrichedCallingSharedModuleAction sharedModuleAction = SharedMapActionMapper.toModuleAction(this);

        UiLog.debug(LOG_TAG, "commitAction | Committing drag=" + sharedModuleAction);

        // Only sends the action; the local map is left unchanged.
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(sharedModuleAction);
    }

    public LatLngBounds getVisibleBounds() {
        return visibleBounds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(startBounds, flags);
        dest.writeParcelable(visibleBounds, flags);
    }

    public SharedMapActionDrag(Parcel source) {
        super(source);
        startBounds = source.readParcelable(LatLngBounds.class.getClassLoader());
        visibleBounds = source.readParcelable(LatLngBounds.class.getClassLoader());

    }

    public void setStartBounds(LatLngBounds startBounds) {
        this.startBounds = startBounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
