/*
 * Represents an undo step on the shared map. It has no geometry, so drawing, updating and removing
 * do nothing. Committing it only sends the mapped action to the other side through the shared
 * sketch and map manager. It is parcelled with just the fields its base class writes.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

import unnamed.UiLog;

/**
 * Shared Sketch and Map Undo Action
 */
public class SharedMapActionUndo extends SharedMapAction {

    public SharedMapActionUndo(boolean mine) {
        super(mine);
    }

    @Override
    public void drawOnMap(final GoogleMap googleMap) {
        // do nothing
    }

    @Override
    public void commitAction(GoogleMap googleMap) {
        UiLog.debug("SharedMapAction", "commitAction | Committing undo");
        // The mapper turns this action into the form the manager sends, and this method applies
        // nothing to the local map.
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(SharedMapActionMapper.mapAction(this));
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    /**
     * Returns false because an undo never places anything on the map.
     */
    @Override
    public boolean removeFromMap(final GoogleMap googleMap) {
        // do nothing
        return false;
    }

    @Override
    public void updateAction(final GoogleMap googleMap, final LatLng latLng) {
        // do nothing
    }

    /*
     * Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public static final Parcelable.Creator<SharedMapActionUndo> CREATOR = new SharedMapActionUndoCreator();

    public SharedMapActionUndo(Parcel parcel) {
        super(parcel);
    }
}
