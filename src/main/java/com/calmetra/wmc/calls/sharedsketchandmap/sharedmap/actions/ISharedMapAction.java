/*
 * Contract for a parcelable map action: it reports whether it draws and whose it is, draws itself
 * on or removes itself from a GoogleMap, takes new points and commits.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Defines the structure for an action
 */
public interface ISharedMapAction extends Parcelable {

    boolean isDrawing();

    boolean isMine();

    boolean removeFromMap(GoogleMap googleMap);

    void drawOnMap(GoogleMap googleMap);

    void updateAction(GoogleMap googleMap, LatLng latLng);

    void commitAction(GoogleMap googleMap);
}
